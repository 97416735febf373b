/*
 * Links a progress dialog's cancel to its RewardVideoLoader.
 */
package reward;

public class LoaderCancelHost implements ProgressDialogFragment2.CancelHost {
    public final RewardVideoLoader loader;

    public LoaderCancelHost(RewardVideoLoader rewardLoader) {
        this.loader = rewardLoader;
    }
}
