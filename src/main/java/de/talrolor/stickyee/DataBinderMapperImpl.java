/*
 * Resolves data binding classes for this app's layouts. A layout resource id is first mapped to an
 * index from 1 to 13, and that index selects both the expected root-view tag and the binding class
 * to build. The view's tag must match the layout's name in the form layout/<name>_0; otherwise an
 * exception names the layout and the tag received. Layouts outside the table give null, and the
 * base adapters mapper is declared as the one dependency.
 */
package de.talrolor.stickyee;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.databinding.CloseableCardBinding;
import app.databinding.EmoteCardBinding;
import app.databinding.EmoteConversionProgressBinding;
import app.databinding.EmoteItemBinding;
import app.databinding.EmotesListBinding;
import app.databinding.MainPagerBinding;
import app.databinding.RootOnlyBinding;
import app.databinding.SearchEmotesBinding;
import app.databinding.SelectFileDialogBinding;
import app.databinding.StickerPackListBinding;
import app.databinding.StickerSetDialogBinding;
import app.databinding.ToolbarLayoutBinding;
import app.databinding.WebViewLayoutBinding;

import de.stickyee.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Key is a layout resource id and value is its index. SparseIntArray.get returns 0 for a
     * missing key, which is why callers treat anything at or below 0 as unknown.
     */
    public static final SparseIntArray viewLayoutIds;

    static {
        // Capacity matches the thirteen entries below, and each index must also have a case in
        // getDataBinder. The binding class for an index need not share the layout's name: index 1,
        // activity_create_sticker_set, builds RootOnlyBinding.
        viewLayoutIds = new SparseIntArray(13);
        viewLayoutIds.put(R.layout.activity_create_sticker_set, 1);
        viewLayoutIds.put(R.layout.activity_select_file, 2);
        viewLayoutIds.put(R.layout.activity_sticker_pack_list, 3);
        viewLayoutIds.put(R.layout.activity_webview, 4);
        viewLayoutIds.put(R.layout.create_sticker_pack_dialog, 5);
        viewLayoutIds.put(R.layout.emote_add_item, 6);
        viewLayoutIds.put(R.layout.emote_grid_item, 7);
        viewLayoutIds.put(R.layout.fragment_add_emote_progress, 8);
        viewLayoutIds.put(R.layout.fragment_add_emote_selection, 9);
        viewLayoutIds.put(R.layout.fragment_emote_grid_selection, 10);
        viewLayoutIds.put(R.layout.fragment_info_betterttv, 11);
        viewLayoutIds.put(R.layout.fragment_search_emote_selection, 12);
        viewLayoutIds.put(R.layout.get_emote_activity, 13);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The only extra mapper reported is the base adapters mapper from the androidx data
        // binding library.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: the activity_webview id gives 4, which selects the WebViewLayoutBinding case;
        // an id that is not in the table gives 0 and so null.
        int localizedLayoutId = viewLayoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // A known layout whose root view has no tag is an error, not a null result.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts only the single tag ending in _0, so on index 4 any tag other than
        // layout/activity_webview_0 throws IllegalArgumentException.
        switch (localizedLayoutId) {
            case 1:
                if ("layout/activity_create_sticker_set_0".equals(tag)) {
                    return new RootOnlyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_create_sticker_set is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_select_file_0".equals(tag)) {
                    return new ToolbarLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_select_file is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_sticker_pack_list_0".equals(tag)) {
                    return new StickerPackListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_sticker_pack_list is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_webview_0".equals(tag)) {
                    return new WebViewLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
            case 5:
                if ("layout/create_sticker_pack_dialog_0".equals(tag)) {
                    return new StickerSetDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for create_sticker_pack_dialog is invalid. Received: " + tag);
            case 6:
                if ("layout/emote_add_item_0".equals(tag)) {
                    return new EmoteCardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for emote_add_item is invalid. Received: " + tag);
            case 7:
                if ("layout/emote_grid_item_0".equals(tag)) {
                    return new EmoteItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for emote_grid_item is invalid. Received: " + tag);
            case 8:
                if ("layout/fragment_add_emote_progress_0".equals(tag)) {
                    return new EmoteConversionProgressBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_add_emote_progress is invalid. Received: " + tag);
            case 9:
                if ("layout/fragment_add_emote_selection_0".equals(tag)) {
                    return new SelectFileDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_add_emote_selection is invalid. Received: " + tag);
            case 10:
                if ("layout/fragment_emote_grid_selection_0".equals(tag)) {
                    return new EmotesListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_emote_grid_selection is invalid. Received: " + tag);
            case 11:
                if ("layout/fragment_info_betterttv_0".equals(tag)) {
                    return new CloseableCardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_info_betterttv is invalid. Received: " + tag);
            case 12:
                if ("layout/fragment_search_emote_selection_0".equals(tag)) {
                    return new SearchEmotesBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search_emote_selection is invalid. Received: " + tag);
            case 13:
                if ("layout/get_emote_activity_0".equals(tag)) {
                    return new MainPagerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for get_emote_activity is invalid. Received: " + tag);
            // Reached only by an index that has no case, which then gives null.
            default:
                break;
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No binding is built for an array of views: an empty array, an unknown layout or a tagged
        // first view gives null, and an untagged first view of a known layout throws.
        if (views.length == 0 || viewLayoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
