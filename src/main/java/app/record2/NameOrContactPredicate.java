/*
 * A predicate with two modes, selected by an int. Mode 0 matches a File whose name equals the
 * String operand. Any other mode treats the operand as a Set and passes it, with the tested
 * Contact, to NewContactListFragment.matchesContact.
 */
package app.record2;

import java.io.File;
import java.util.Set;
import java.util.function.Predicate;

import xyz.fenvaria.messenger.fragment.NewContactListFragment;
import xyz.fenvaria.messenger.shared.data.model.Contact;

public final class NameOrContactPredicate implements Predicate {
    public final Object operand;
    public final int mode;

    public NameOrContactPredicate(Object obj, int i) {
        this.mode = i;
        this.operand = obj;
    }

    @Override
    public final boolean test(Object obj) {
        // The operand and the tested object are cast to the types that the mode requires. A
        // mismatch throws ClassCastException.
        switch (this.mode) {
            case 0:
                String str = (String)this.operand;
                return ((File)obj).getName().equals(str);
            default:
                return NewContactListFragment.matchesContact(
                    (Set)
                        this.operand,
                    (Contact) obj);
        }
    }
}
