/*
 * Inflates fragment_chat and exposes its parts: the chat container and scroll view, the reason and
 * message inputs, the message list, and the send and close buttons. The root is stored only as
 * chatContainer, which getRoot returns.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import altefen.studies.jalvifen.R;

/** View binding of layout fragment_chat. */
public final class FragmentChatBinding implements ViewBinding {
    public final LinearLayout chatContainer;
    public final ScrollView chatContent;
    public final EditText reasonInput;
    public final EditText messageInput;
    public final LinearLayout messageList;
    public final Button buttonSend;
    public final Button buttonCloseChat;

    private FragmentChatBinding(View root) {
        // The root is cast to LinearLayout and kept as chatContainer; there is no separate root
        // field.
        chatContainer = (LinearLayout) root;
        chatContent = root.findViewById(R.id.chatContent);
        reasonInput = root.findViewById(R.id.reasonInput);
        messageInput = root.findViewById(R.id.messageInput);
        messageList = root.findViewById(R.id.messageList);
        buttonSend = root.findViewById(R.id.buttonSend);
        buttonCloseChat = root.findViewById(R.id.buttonCloseChat);
    }

    public static FragmentChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns parent instead of the new layout.
        // The constructor's cast then needs parent to be a LinearLayout, or it throws
        // ClassCastException.
        return new FragmentChatBinding(inflater.inflate(R.layout.fragment_chat, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return chatContainer;
    }
}
