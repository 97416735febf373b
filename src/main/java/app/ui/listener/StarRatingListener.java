/*
 * Updates the rate-stars dialog as the rating bar changes. The rating, rounded to the nearest
 * whole star, picks one of five star images, and the message below changes only when the user
 * moved the bar. Five stars gets its own message, while one to four share the standard one.
 */
package app.ui.listener;

import android.widget.RatingBar;
import android.widget.TextView;

import com.welvelix.common.ui.dialog.RateStarsDialog;
import com.welvelix.message.R;

public final class StarRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final RateStarsDialog dialog;
    public final TextView ratingText;

    public StarRatingListener(RateStarsDialog dialog, TextView ratingText) {
        this.dialog = dialog;
        this.ratingText = ratingText;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        RateStarsDialog dialog = this.dialog;
        TextView ratingText = this.ratingText;
        // Math.round rounds halves up, so 2.5 becomes 3 and 4.49 becomes 4; 0.4 rounds to 0 and
        // reaches the default case.
        switch (Math.round(rating)) {
            case 1:
                dialog.expressionImage.setImageResource(R.drawable.th_img_vector_star1);
                // A change made in code updates only the image and keeps whatever message is
                // already shown.
                if (fromUser) {
                    ratingText.setText(R.string.th_dialog_msg_rate_stars);
                }
                break;
            case 2:
                dialog.expressionImage.setImageResource(R.drawable.th_img_vector_star2);
                if (fromUser) {
                    ratingText.setText(R.string.th_dialog_msg_rate_stars);
                }
                break;
            case 3:
                dialog.expressionImage.setImageResource(R.drawable.th_img_vector_star3);
                if (fromUser) {
                    ratingText.setText(R.string.th_dialog_msg_rate_stars);
                }
                break;
            case 4:
                dialog.expressionImage.setImageResource(R.drawable.th_img_vector_star4);
                if (fromUser) {
                    ratingText.setText(R.string.th_dialog_msg_rate_stars);
                }
                break;
            case 5:
                dialog.expressionImage.setImageResource(R.drawable.th_img_vector_star5);
                if (fromUser) {
                    ratingText.setText(R.string.th_dialog_msg_rate_stars_5_stars);
                }
                break;
            default:
                // Any other value shows five stars and the default message
                dialog.expressionImage.setImageResource(R.drawable.th_img_vector_star5);
                // Unlike cases 1 to 5, this sets the message even for a change not made by the
                // user.
                ratingText.setText(R.string.th_dialog_msg_rate_stars);
                break;
        }
    }
}
