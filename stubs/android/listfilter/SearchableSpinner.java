// Stand-in for the SearchableSpinner widget (listfilter.SearchableSpinner): a plain Spinner.
package listfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
