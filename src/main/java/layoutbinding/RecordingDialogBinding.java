/*
 * Inflates the recording dialog layout and keeps its message, microphone icon, timer and stop
 * button as fields. Because the constructor is private, inflate is the only way to get an
 * instance.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;

/**
 * Holds the views of the recording dialog layout.
 */
public final class RecordingDialogBinding {
  private final LinearLayout rootView;

  public final TextView messageText;

  public final ImageView micIcon;

  public final TextView timer;

  public final ImageView stopButton;

  private RecordingDialogBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.messageText = rootView.findViewById(R.id.message_text);
    this.micIcon = rootView.findViewById(R.id.mic_icon);
    this.timer = rootView.findViewById(R.id.timer);
    this.stopButton = rootView.findViewById(R.id.stop_button);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecordingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attach set to false still gives the root the parent's layout
    // params; the root is then added by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recording_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new RecordingDialogBinding((LinearLayout) root);
  }
}
