/*
 * Packs two predicates into one class and picks between them by kind each time test runs; the
 * shared FREE_TRIAL_PREDICATE and FOLDER_PREDICATE instances fix kind to 0 and 1.
 */
package app.ui.settings;

import java.util.function.Predicate;

import license.Sku;
import xyz.fenvaria.messenger.fragment.folderManager.FolderManagerFragment;
import xyz.fenvaria.messenger.shared.data.model.Folder;

public final class PredicateFilter implements Predicate {

   public static final PredicateFilter FREE_TRIAL_PREDICATE = new PredicateFilter(0);
   public static final PredicateFilter FOLDER_PREDICATE = new PredicateFilter(1);
   // 0 tests SKUs for trial eligibility, anything else tests folders
   public final int kind;

   public PredicateFilter(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean test(Object value) {
      switch(this.kind) {
      case 0:
         // A value of the wrong type for this kind fails the cast with ClassCastException rather
         // than returning false.
         return ((Sku)value).isTrialEligible();
      default:
         return FolderManagerFragment.isUnsavedFolder((Folder)value);
      }
   }
}
