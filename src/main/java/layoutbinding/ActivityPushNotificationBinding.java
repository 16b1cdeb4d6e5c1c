/*
 * Binds the push form's title, message and click handlers onto views found once in the
 * constructor. Each setter stores its value in the inherited field and calls requestRebind. After
 * that, executeBindings copies every value onto the views in one pass.
 */
package layoutbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.prefs.PushNotificationActivity;

/**
 * Binding of the push notification settings form (layout activity_push_notification): title and
 * message go to the name and footer views, the buttons call the settings handlers. The form has no
 * time, date, repeat, sound or vibrate views, so those fields stay null.
 */
public class ActivityPushNotificationBinding extends SettingsFormBinding {

  public ActivityPushNotificationBinding(DataBindingComponent bindingComponent, View root) {
    // The views go to the parent constructor by position, so their order must match its parameter
    // list.
    super(bindingComponent, root, 0, root.findViewById(R.id.push_save), root.findViewById(R.id.push_name),
        null, null, root.findViewById(R.id.push_spinner), null, root.findViewById(R.id.push_cancel), null,
        null, null, null, root.findViewById(R.id.push_footer));
  }

  @Override
  public void setTitle(String title) {
    this.title = title;
    requestRebind();
  }

  @Override
  public void setSettings(PushNotificationActivity.ClickHandlers settings) {
    this.settings = settings;
    requestRebind();
  }

  @Override
  public void setMessage(String message) {
    this.message = message;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    nameView.setText(title);
    footerView.setText(message);
    // Copies the handlers into a local, so the listeners use the object bound now rather than a
    // later one. With no handlers, both buttons lose their listeners.
    final PushNotificationActivity.ClickHandlers handlers = settings;
    saveButton.setOnClickListener(handlers == null ? null : new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handlers.onSaveClicked(view);
      }
    });
    cancelButton.setOnClickListener(handlers == null ? null : new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handlers.onCancelClicked(view);
      }
    });
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports no waiting work, even right after a setter call.
    return false;
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }
}
