/*
 * Shows or hides the service-name list that AppInfoViewBinder starts collapsed. It relabels the
 * button with the show or hide text plus the service count.
 */
package com.lorvono.master.actions.appmanager;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvono.master.R;

 final class ServicesToggleListener implements View.OnClickListener {
   final ServiceInfo[] services;
   final Context context;
   final TextView servicesView;
   final Button toggleButton;

   ServicesToggleListener(TextView servicesView, Button toggleButton, Context context, ServiceInfo[] services) {
      this.servicesView = servicesView;
      this.toggleButton = toggleButton;
      this.context = context;
      this.services = services;
   }

   public final void onClick(View v) {
      // State comes from the view's current visibility, so any state other than VISIBLE, including
      // INVISIBLE, is treated as hidden. Unlike the permission toggle, no fade animation runs
      // here.
      if(this.servicesView.getVisibility() == View.VISIBLE) {
         this.servicesView.setVisibility(View.GONE);
         this.toggleButton.setText(context.getString(R.string.button_show_services) + " (" + this.services.length + ")");
      } else {
         this.servicesView.setVisibility(View.VISIBLE);
         this.toggleButton.setText(context.getString(R.string.button_hide_services) + " (" + this.services.length + ")");
      }

   }
}
