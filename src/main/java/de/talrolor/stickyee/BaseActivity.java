/*
 * Makes the toolbar Up action behave like Back and report it as handled.
 */
package de.talrolor.stickyee;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
