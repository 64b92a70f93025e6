/*
 * Updates a label or a button as a RatingBar changes: ratings up to 3 get lowText and higher ones
 * get highText. Kind 0 comes from the TextView constructor and also recolours the label. Kind 1
 * comes from the Button constructor and changes only the text.
 */
package ads;

import android.graphics.Color;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Switches a label's or button's text depending on whether the rating is above 3.
 */
public final class RatingLabelListener implements RatingBar.OnRatingBarChangeListener {
    public final int kind;
    /**
     * A TextView for kind 0 or a Button for kind 1, cast back in onRatingChanged.
     */
    public final Object view;
    public final String lowText;
    public final String highText;

    /**
     * By the rating: lowText holds ratingTextNo and highText holds ratingTextYes.
     */
    public RatingLabelListener(TextView ratingLabel, String ratingTextNo, String ratingTextYes) {
        this.kind = 0;
        this.view = ratingLabel;
        this.lowText = ratingTextNo;
        this.highText = ratingTextYes;
    }

    public RatingLabelListener(Button button, String ratingTextNo, String ratingTextYes) {
        this.kind = 1;
        this.view = button;
        this.lowText = ratingTextNo;
        this.highText = ratingTextYes;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
        switch (kind) {
            case 0: {
        TextView ratingLabel = (TextView) view;
        String ratingTextNo = lowText;
        String ratingTextYes = highText;
        // The boundary is inclusive: 3.0 shows lowText and 3.5 shows highText. fromUser is not
        // checked, so changes made in code update the view too.
        if (value <= 3.0) {
            ratingLabel.setText(ratingTextNo);
            // The colour is parsed from its hex string on every change, and each text gets its own
            // colour.
            ratingLabel.setTextColor(Color.parseColor("#FD4659"));
        } else {
            ratingLabel.setText(ratingTextYes);
            ratingLabel.setTextColor(Color.parseColor("#15B956"));
        }
                break;
            }
            default: {
        Button button = (Button) view;
        String ratingTextNo = lowText;
        String ratingTextYes = highText;
        if (value <= 3.0) {
            button.setText(ratingTextNo);
        } else {
            button.setText(ratingTextYes);
        }
                break;
            }
        }
    }
}
