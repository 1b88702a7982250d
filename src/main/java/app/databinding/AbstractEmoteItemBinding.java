package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base exposing the four emote item views; the constructor takes authorName first, unlike the
 * field order.
 */
public abstract class AbstractEmoteItemBinding extends ViewDataBinding {

	// View_id                  -> field_declaration
	// R.id.emoteAuthorName     → public final TextView authorName;
	// R.id.emoteImageView      → public final ImageView emoteImage;
	// R.id.emoteName           → public final TextView emoteName;
	// R.id.info                → public final ImageView infoImage;
	public final ImageView infoImage;
	public final TextView authorName;
	public final ImageView emoteImage;
	public final TextView emoteName;

	/**
	 * Assigned in the static block, so it is not a compile-time constant and is not inlined into
	 * callers.
	 */
	public static final int placeholderId;

	// Constructor
	public AbstractEmoteItemBinding(Object bindingComponent, View root, TextView authorName, ImageView emoteImage, TextView emoteName, ImageView infoImage) {
		super(0, root, bindingComponent);
		this.authorName = authorName;
		this.emoteImage = emoteImage;
		this.emoteName = emoteName;
		this.infoImage = infoImage;
	}

	static {
		placeholderId = 0;
	}

}
