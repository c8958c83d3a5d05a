package valbetix.pionetechs.com.versaconcierge.layouts;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of the chat screen. The chat activity hands itself over when it starts.
 */
public class ChatLayout extends LinearLayout {

    private static Activity sChatActivity;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept in a static field shared by every ChatLayout; each call replaces the activity set
     * before.
     */
    public static void setChatActivity(Activity chatActivity) {
        sChatActivity = chatActivity;
    }
}
