/*
 * Wraps the value AppVersionSignature.c gives for the package together with the night-mode bits of
 * the current configuration, so two instances differ when either part differs. Method a feeds the
 * wrapped value's bytes first and then the night-mode value as four big-endian bytes; equals and
 * hashCode compare and combine both parts as well.
 */
package app.signature;

import a4.k_2;

import android.content.Context;
import android.content.res.Configuration;

import d3.f_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class AppVersionKey implements f_2 {
  private final f_2 delegate;
  private final int uiMode;

  private AppVersionKey(int uiMode, f_2 delegate) {
    this.uiMode = uiMode;
    this.delegate = delegate;
  }

  public static f_2 create(Context context) {
    f_2 delegate = AppVersionSignature.c(context);
    // Masking keeps only the night-mode bits, so other uiMode changes leave the key unchanged.
    int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new AppVersionKey(uiMode, delegate);
  }

  @Override
  public void a(MessageDigest messageDigest) {
    delegate.a(messageDigest);
    messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(uiMode).array());
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof AppVersionKey) {
      AppVersionKey key = (AppVersionKey) obj;
      return uiMode == key.uiMode && delegate.equals(key.delegate);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return k_2.o(delegate, uiMode);
  }
}
