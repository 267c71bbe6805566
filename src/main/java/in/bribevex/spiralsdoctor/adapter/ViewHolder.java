/*
 * Holds one checkbox reference so a row's view lookup is done once.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.widget.CheckBox;

class ViewHolder {

  CheckBox name;
}
