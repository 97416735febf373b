/*
 * Wraps one untyped value and offers helpers that each cast it to the type they need: a RegexCache
 * for phone number matching, a ProgressViewHolder for a fade-in, an InMobiInterstitial for ad
 * extras and keywords, a NodeVisitor for walking a jsoup tree, and a zzk for the Task
 * continuation. Which helpers work depends on how the object was built, and calling one whose type
 * does not match value throws ClassCastException. The int constructor picks the value's type from
 * a code, and getInstance lazily builds one shared instance.
 */
package activity;

import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.naturallanguage.translate.internal.zzk;
import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.internal.RegexCache;
import com.inmobi.ads.InMobiInterstitial;

import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;

import talvenor.NodeVisitor;
import org.jsoup.nodes.Node;
import progress.ProgressViewHolder;

public class MultiTypeWrapper implements Continuation {
    /**
     * Read by every helper; it is public, so outside code can replace it with another type after
     * construction.
     */
    public Object value;

    public static MultiTypeWrapper instance;

    public static MultiTypeWrapper getInstance() {
        if (instance == null) {
            // The second null test inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (MultiTypeWrapper.class) {
                if (instance == null) {
                    // Code 0 takes the default branch, so the shared instance holds an empty
                    // HashSet.
                    instance = new MultiTypeWrapper(0);
                }
            }
        }
        return instance;
    }

    /**
     * Needs value to be a RegexCache, as made by the int constructor with 6. An empty national
     * pattern never matches.
     */
    public boolean isNationalNumberMatch(CharSequence number, Phonemetadata.PhoneNumberDesc numberDesc, boolean allowPrefixMatch) {
        String nationalNumberPattern = numberDesc.getNationalNumberPattern();
        int length = nationalNumberPattern.length();
        if (length == 0) {
            return false;
        } else {
            Matcher matcher = ((RegexCache) value).getPatternForRegex(nationalNumberPattern).matcher(number);
            // lookingAt needs a match only at the start, so a full match returns true and a
            // prefix-only match returns allowPrefixMatch; with pattern \d{3} and number 12345,
            // lookingAt succeeds but matches fails, so the flag decides.
            return matcher.lookingAt() ? (matcher.matches() ? true : allowPrefixMatch) : false;
        }
    }

    public void showWithAnimation(){
        ProgressViewHolder fadeAnimation = (ProgressViewHolder) value;
        // Cancelled first so a hide that is still running cannot finish after the show and leave
        // the view hidden.
        fadeAnimation.hideAnimator.cancel();
        // 4 is View.INVISIBLE; a view that is VISIBLE or GONE is left as it is, with only the hide
        // cancelled.
        if (fadeAnimation.view.getVisibility() == 4) {
            fadeAnimation.view.setVisibility(View.VISIBLE);
            fadeAnimation.prepareShow();
            fadeAnimation.showAnimator.start();
        }
    }

    public void setExtras2(Map<String,String> hashMap){
        ((InMobiInterstitial)value).setExtras(hashMap);
    }

    public void setKeywords2(String string){
        ((InMobiInterstitial)value).setKeywords(string);
    }

    // Depth-first walk: head() on the way down, tail() on the way back up.
    public void walkNodeTree(Node root){
        Node expect = root;
        // size is the depth below root, so head and tail get 0 for root, 1 for its children and so
        // on.
        int size = 0;
        while (expect != null) {
            NodeVisitor connection = ((NodeVisitor) value);
            connection.head(expect, size);

            // Descends to the first child; tail for this node waits until its whole subtree is
            // done.
            if (expect.childNodeSize() > 0) {
                expect = expect.childNode(0);
                size ++;
                continue;
            }
            // Climbs while the node is a last child, closing each with tail, and size > 0 stops
            // the climb at root. For a root with leaf children A and B: head(root,0), head(A,1),
            // tail(A,1), head(B,1), tail(B,1), then tail(root,0) below.
            while (expect.nextSibling() == null && size > 0) {
                NodeVisitor connection2 = ((NodeVisitor) value);
                connection2.tail(expect, size);
                expect = expect.parentNode();
                size --;
            }

            NodeVisitor connection3 = (NodeVisitor) value;
            connection3.tail(expect, size);
            // Reaching root here means the walk is over; a root with no children gets head and
            // tail at depth 0 and stops.
            if (expect == root) {
                break;
            }
            expect = expect.nextSibling();
        }
    }

    public MultiTypeWrapper(Object object) {
        this.value = object;
    }

    /**
     * 6 makes a RegexCache holding up to 100 patterns; any other value makes an empty HashSet.
     */
    public MultiTypeWrapper(int object) {
        switch (object){
            case 6:
                this.value = new RegexCache(100);
                break;
            default:
                this.value = new HashSet(4);
        }
    }

    @Override
    public Object then(Task var1) throws Exception {
        // The result is whatever value's zza returns for the task.
        return ((zzk) value).zza(var1);
    }
}
