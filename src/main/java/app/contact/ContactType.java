/*
 * Contact request kinds, each pairing a string resource with a value string; the first constructor
 * argument is not stored.
 */
package app.contact;

import com.proveck.belkin.R;

public enum ContactType {
    SALES("Contact me by sales", R.string.contact_comment, "contact"),
    SUPPORT("Request support", R.string.contact_request, "technical"),
    FEEDBACK("Give a feedback", R.string.contact_feedback, "feedback");

    public Integer resId;
    public String value;

    private ContactType(String str, Integer num, String str2) {
        this.resId = num;
        this.value = str2;
    }
}
