// Stands in for androidx.databinding.DataBindingUtil (AAR): inflates a layout and builds its hand-kept
// binding, found by the layout's name in the table below.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class DataBindingUtil {
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("activity_appbar", "layoutbinding.AppBarMainBinding");
        BINDINGS.put("progress_list", "layoutbinding.ProgressListScreenBinding");
        BINDINGS.put("title_content", "layoutbinding.TitleContentItemBinding");
        BINDINGS.put("image_preview", "layoutbinding.ImagePreviewBinding");
        BINDINGS.put("activity_push_notification", "layoutbinding.ActivityPushNotificationBinding");
        BINDINGS.put("activity_manage_playlist", "layoutbinding.FabRecyclerScreenBinding");
        BINDINGS.put("viewholder_playlist_manage", "layoutbinding.ItemCardBinding");
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) view = parent.getChildAt(parent.getChildCount() - 1);
        return bind(view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        // Only layouts named in BINDINGS get a binding, and any other layout gives null; the
        // library's generated mapper covers every layout wrapped in a layout tag.
        String name = BINDINGS.get(root.getResources().getResourceEntryName(layoutId));
        if (name == null) return null;
        try {
            return (T) Class.forName(name).getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot bind layout with " + name, e);
        }
    }
}
