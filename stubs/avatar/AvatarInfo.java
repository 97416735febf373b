// Stands in for the chips library's avatar info (not served; the code names it avatar.AvatarInfo):
// the person a chip's letter avatar is drawn for. Kept in stubs/ because RecipientEditTextView takes it.
package avatar;

/**
 * The person an avatar is drawn for: the display name (its first letter is drawn) and the address
 * it stands for.
 */
public class AvatarInfo {
    public final String name;
    public final String destination;
    public final boolean isValid;

    public AvatarInfo(String name, String destination, boolean isValid) {
        this.name = name;
        this.destination = destination;
        this.isValid = isValid;
    }

    public static AvatarInfo create(String name, String destination, boolean isValid) {
        return new AvatarInfo(name, destination, isValid);
    }
}
