/*
 * Shows or hides the permission list that AppInfoViewBinder builds outside sortMode 4, and keeps
 * the button label in step with the permission count appended.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvono.master.R;
import com.lorvono.master.utils.ViewAnimations;

 final class PermissionsToggleListener implements View.OnClickListener {
   final TextView permissionsView;
   final Context context;
   final Button toggleButton;
   final String[] permissions;

   PermissionsToggleListener(Context context, TextView permissionsView, Button toggleButton, String[] permissions) {
      this.context = context;
      this.permissionsView = permissionsView;
      this.toggleButton = toggleButton;
      this.permissions = permissions;
   }

   public final void onClick(View v) {
      ViewAnimations.fadeAlphaOnly(this.context, v, true);
      // Visibility is read from the view on each click rather than tracked in a field, so the
      // label follows the real state. INVISIBLE counts as hidden and becomes VISIBLE.
      if(this.permissionsView.getVisibility() == View.VISIBLE) {
         this.permissionsView.setVisibility(View.GONE);
         // With 12 permissions the label becomes the show string followed by " (12)"; the hide
         // branch uses the same count.
         this.toggleButton.setText(context.getString(R.string.button_show_permissions) + " (" + this.permissions.length + ")");
      } else {
         this.permissionsView.setVisibility(View.VISIBLE);
         this.toggleButton.setText(context.getString(R.string.button_hide_permissions) + " (" + this.permissions.length + ")");
      }

   }
}
