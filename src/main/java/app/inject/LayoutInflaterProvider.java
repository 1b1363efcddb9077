/*
 * One Provider class serves two bindings, chosen by providerId. Id 0 unwraps a DialogContext from
 * a DialogContextHolder, and any other id asks a ViewComponentHolder's application for its
 * LayoutInflater. delegate must match the type its id expects, or the cast throws
 * ClassCastException. A null result throws NullPointerException with the @Provides message.
 */
package app.inject;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import di.Provider;

import java.util.Objects;

import ui.DialogContext;

public final class LayoutInflaterProvider implements Provider {
  public final int providerId;
  public final Object delegate;

  /**
   * delegate comes before providerId in the arguments.
   */
  public LayoutInflaterProvider(Object delegate, int providerId) {
    this.providerId = providerId;
    this.delegate = delegate;
  }

  @Override
  public Object get() {
      switch (providerId) {
          // 0: dialog context held by a DialogContextHolder
          case 0:
              DialogContext dialogContext = ((DialogContextHolder) delegate).dialogContext;
              Objects.requireNonNull(dialogContext,
                      "Cannot return null from a non-@Nullable @Provides method");
              return dialogContext;
          // otherwise: layout inflater service of the ViewComponentHolder's application
          default:
              Application app = ((ViewComponentHolder) delegate).application;
              // getSystemService returns Object, hence the cast. The lookup is repeated on every
              // get().
              LayoutInflater layoutInflater = (LayoutInflater) app
                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              Objects.requireNonNull(layoutInflater,
                      "Cannot return null from a non-@Nullable @Provides method");
              return layoutInflater;
      }
  }
}
