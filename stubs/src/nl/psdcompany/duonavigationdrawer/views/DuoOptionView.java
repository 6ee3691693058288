// Stand-in for the duo-navigation-drawer library's DuoOptionView: only the members this app calls.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawer menu row. The app only keeps these in a list (MenuAdapter), so nothing more is here.
 */
public class DuoOptionView extends View {

    public DuoOptionView(Context context) {
        super(context);
    }

    public DuoOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
