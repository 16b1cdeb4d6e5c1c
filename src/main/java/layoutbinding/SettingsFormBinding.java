/*
 * Holds the views of a notification settings form plus three variables: a title, a message and a
 * ClickHandlers object from PushNotificationActivity. The protected constructor stores only the
 * views. The variables start null and change only through the abstract setters, whose behavior a
 * concrete subclass supplies.
 */
package layoutbinding;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brataro.affirmations.myaffirmations.prefs.PushNotificationActivity;

public abstract class SettingsFormBinding extends ViewDataBinding {
  public final Button saveButton;

  public final TextView nameView;

  public final TextView timeView;

  public final TextView dateView;

  public final Spinner spinner;

  public final TextView hourView;

  public final Button cancelButton;

  public final TextView minuteView;

  public final TextView repeatView;

  public final TextView soundView;

  public final TextView vibrateView;

  public final TextView footerView;

  /**
   * Null until setTitle runs; protected so a subclass can read it when applying bindings.
   */
  protected String title;

  /**
   * Null until setMessage runs.
   */
  protected String message;

  /**
   * Null until setSettings runs.
   */
  protected PushNotificationActivity.ClickHandlers settings;

  protected SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveButton, TextView nameView, TextView timeView, TextView dateView, Spinner spinner,
      TextView hourView, Button cancelButton, TextView minuteView, TextView repeatView,
      TextView soundView, TextView vibrateView, TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.nameView = nameView;
    this.timeView = timeView;
    this.dateView = dateView;
    this.spinner = spinner;
    this.hourView = hourView;
    this.cancelButton = cancelButton;
    this.minuteView = minuteView;
    this.repeatView = repeatView;
    this.soundView = soundView;
    this.vibrateView = vibrateView;
    this.footerView = footerView;
  }

  /**
   * Abstract; a concrete subclass decides how the value is stored and which views change.
   */
  public abstract void setTitle(String title);

  public abstract void setSettings(PushNotificationActivity.ClickHandlers settings);

  public abstract void setMessage(String message);
}
