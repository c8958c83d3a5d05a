/*
 * Binds chat messages to rows of a list view, one row per ChatMessageObject in the list given to
 * the constructor. Every row uses one layout that holds both an incoming and an outgoing text
 * view, each with a time. getView fills the pair that matches the message's direction and hides
 * the other pair. A new row is inflated and tagged with a ViewHolder; a reused row gets its holder
 * back from the tag and is rebound. Times use a 12-hour clock with any leading zero of the hour
 * removed.
 */
package valbetix.pionetechs.com.versaconcierge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeConstants;
import valbetix.pionetechs.com.versaconcierge.objects.ChatMessageObject;

public class ChatBoxAdapter extends BaseAdapter {

    /**
     * Each adapter keeps its own list; the list passed in is held, not copied, so changes to it
     * show on the next refresh.
     */
    private ArrayList<ChatMessageObject> mChatMessageArrayList;
    private Context mContext;
    /**
     * When false, both message text views get the phone chat text size on every bind; when true,
     * the sizes from the layout are left as they are.
     */
    private boolean mIsTablet;

    public ChatBoxAdapter(Context context, ArrayList<ChatMessageObject> results, boolean isTablet) {
        mContext = context;
        mChatMessageArrayList = results;
        this.mIsTablet = isTablet;
    }

    /**
     * The list view asks for exactly this many rows, so positions passed to getItem and getView
     * run from 0 to size minus one.
     */
    public int getCount() {
        return mChatMessageArrayList.size();
    }

    public Object getItem(int position) {
        return mChatMessageArrayList.get(position);
    }

    /**
     * The position is used as the id, so a row's id changes when messages are inserted or removed
     * before it.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A reused convertView may have shown a message of the other direction, which is why both
     * branches set text, visibility and size on every bind.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mView = convertView;

        // The pattern gives a two-digit 12-hour hour and an AM/PM marker, for example 09:05 PM; a
        // new formatter is built on each call.
        final DateTimeFormatter formatter = DateTimeFormat.forPattern("hh:mm a");

        if (mView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = vi.inflate(R.layout.chat_message_layout, null);

            ViewHolder holder = new ViewHolder();

            // Direction is checked per position; a newly inflated row relies on the layout's
            // default visibility for the pair it shows.
            if (mChatMessageArrayList.get(position).isIncomingMessage()) {
                holder.incomingChatMessage = mView.findViewById(R.id.text_message_incoming);
                holder.incomingMessageTime = mView.findViewById(R.id.incoming_message_time);
                holder.outgoingChatMessage = mView.findViewById(R.id.text_message_outgoing);
                holder.outgoingMessageTime = mView.findViewById(R.id.outgoing_message_time);
                holder.isIncomingMessage = mView.findViewById(R.id.is_incoming_message);

                holder.incomingChatMessage.setText(mChatMessageArrayList.get(position).getMessage());
                // The regex drops leading zeros unless they make up the whole string, so 09:05 PM
                // becomes 9:05 PM while 12:30 AM is unchanged.
                holder.incomingMessageTime.setText(formatter.print(mChatMessageArrayList.get(position).getLocalTime()).replaceFirst("^0+(?!$)",""));

                holder.outgoingChatMessage.setVisibility(View.GONE);
                holder.outgoingMessageTime.setVisibility(View.GONE);
                // The row also carries its direction as text taken from a true or false string
                // resource.
                holder.isIncomingMessage.setText(R.string.true_value);
                // Both text views are sized, not only the shown one, so a later reuse for the
                // other direction already has the phone size.
                if (!mIsTablet) {
                    holder.incomingChatMessage.setTextSize(VersaConciergeConstants.CHAT_TEXT_SIZE_PHONE);
                    holder.outgoingChatMessage.setTextSize(VersaConciergeConstants.CHAT_TEXT_SIZE_PHONE);
                }
                mView.setTag(holder);
            } else {
                holder.incomingChatMessage = mView.findViewById(R.id.text_message_incoming);
                holder.incomingMessageTime = mView.findViewById(R.id.incoming_message_time);
                holder.outgoingChatMessage = mView.findViewById(R.id.text_message_outgoing);
                holder.outgoingMessageTime = mView.findViewById(R.id.outgoing_message_time);
                holder.isIncomingMessage = mView.findViewById(R.id.is_incoming_message);


                holder.incomingChatMessage.setVisibility(View.GONE);
                holder.incomingMessageTime.setVisibility(View.GONE);
                holder.outgoingChatMessage.setText(mChatMessageArrayList.get(position).getMessage());
                holder.outgoingMessageTime.setText(formatter.print(mChatMessageArrayList.get(position).getLocalTime()).replaceFirst("^0+(?!$)",""));

                holder.isIncomingMessage.setText(R.string.false_value);
                if (!mIsTablet) {
                    holder.incomingChatMessage.setTextSize(VersaConciergeConstants.CHAT_TEXT_SIZE_PHONE);
                    holder.outgoingChatMessage.setTextSize(VersaConciergeConstants.CHAT_TEXT_SIZE_PHONE);
                }
                mView.setTag(holder);
            }
        } else {
            // The cast works only because every row this adapter inflates is tagged with its
            // holder before it is returned.
            ViewHolder holder = (ViewHolder) mView.getTag();

            if (mChatMessageArrayList.get(position).isIncomingMessage()) {
                // Made visible again because an earlier bind of this row may have hidden them for
                // an outgoing message.
                holder.incomingChatMessage.setVisibility(View.VISIBLE);
                holder.incomingMessageTime.setVisibility(View.VISIBLE);

                holder.incomingChatMessage.setText(mChatMessageArrayList.get(position).getMessage());
                holder.incomingMessageTime.setText(formatter.print(mChatMessageArrayList.get(position).getLocalTime()).replaceFirst("^0+(?!$)",""));

                holder.outgoingChatMessage.setVisibility(View.GONE);
                holder.outgoingMessageTime.setVisibility(View.GONE);
                holder.isIncomingMessage.setText(R.string.true_value);
                if (!mIsTablet) {
                    holder.incomingChatMessage.setTextSize(VersaConciergeConstants.CHAT_TEXT_SIZE_PHONE);
                    holder.outgoingChatMessage.setTextSize(VersaConciergeConstants.CHAT_TEXT_SIZE_PHONE);
                }
            } else {
                // Mirrors the incoming branch: the outgoing pair is shown and the incoming pair
                // hidden.
                holder.outgoingChatMessage.setVisibility(View.VISIBLE);
                holder.outgoingMessageTime.setVisibility(View.VISIBLE);

                holder.incomingChatMessage.setVisibility(View.GONE);
                holder.incomingMessageTime.setVisibility(View.GONE);

                holder.outgoingChatMessage.setText(mChatMessageArrayList.get(position).getMessage());
                holder.outgoingMessageTime.setText(formatter.print(mChatMessageArrayList.get(position).getLocalTime()).replaceFirst("^0+(?!$)",""));

                holder.isIncomingMessage.setText(R.string.false_value);
                if (!mIsTablet) {
                    holder.incomingChatMessage.setTextSize(VersaConciergeConstants.CHAT_TEXT_SIZE_PHONE);
                    holder.outgoingChatMessage.setTextSize(VersaConciergeConstants.CHAT_TEXT_SIZE_PHONE);
                }
            }
        }
        return mView;
    }

    /**
     * Caches the five text views of one row so they are looked up once per inflation rather than
     * on every bind.
     */
    static class ViewHolder {
        TextView incomingChatMessage;
        TextView incomingMessageTime;
        TextView outgoingChatMessage;
        TextView outgoingMessageTime;
        TextView isIncomingMessage;
    }
}
