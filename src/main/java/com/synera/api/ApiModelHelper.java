/*
 * Static pass-throughs that call Android view methods on a FrameLayout or a Material
 * TextInputLayout and build java.nio.file filesystem exceptions, each returning the callee's
 * result unchanged; the two touch methods do nothing.
 */
package com.synera.api;

import android.view.ViewStructure;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;

public final class ApiModelHelper {

  public static void touch() {}

  public static WindowInsets getRootWindowInsets(FrameLayout snackbarBaseLayout) {
    return snackbarBaseLayout.getRootWindowInsets();
  }

  public static AutofillId getAutofillId(TextInputLayout textInputLayout) {
    return textInputLayout.getAutofillId();
  }

  /**
   * Forwards the caller's flags unchanged to the layout's own autofill method, which fills the
   * given ViewStructure.
   */
  public static void provideAutofillStructure(TextInputLayout textInputLayout, ViewStructure structure, int flags) {
    textInputLayout.onProvideAutofillStructure(structure, flags);
  }

  public static void touchVirtual() {}

  public static void provideAutofillVirtualStructure(TextInputLayout textInputLayout, ViewStructure structure, int flags) {
    textInputLayout.onProvideAutofillVirtualStructure(structure, flags);
  }

  /**
   * Only constructs the exception; the caller must throw it.
   */
  public static FileSystemException newFileSystemException(String message) {
    return new FileSystemException(message);
  }

  public static FileSystemLoopException newFileSystemLoopException(String message) {
    return new FileSystemLoopException(message);
  }
}
