package app.emote.selection;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.sticker.core.EmoteAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs the search only for IME_ACTION_SEARCH. Other actions return false, so the editor's default
 * handling still applies.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchEmoteSelectionFragment owner;
    public final EmoteAdapter emoteGridAdapter;

    public SearchEditorActionListener(SearchEmoteSelectionFragment owner, EmoteAdapter emoteGridAdapter) {
        this.owner = owner;
        this.emoteGridAdapter = emoteGridAdapter;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchEmoteSelectionFragment owner = this.owner;
        EmoteAdapter emoteGridAdapter = this.emoteGridAdapter;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(emoteGridAdapter, "$emoteGridAdapter");

        // IME_ACTION_SEARCH is the keyboard's "search" action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard is hidden from the edit text before the search starts.
            AppCompatEditText editText = owner.getBinding().searchWord;
            Intrinsics.checkNotNullExpressionValue(editText, "binding.searchWord");
            app.util.Keyboard.hide(editText);
            owner.search(emoteGridAdapter);
        }

        // Returning true marks the action as consumed.
        return actionId == EditorInfo.IME_ACTION_SEARCH;
    }
}
