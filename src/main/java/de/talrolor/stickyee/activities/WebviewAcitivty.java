/*
 * Shows one web page inside the app. onCreate reads the URL and title from the "WEBVIEW_URL" and
 * "WEBVIEW_TITLE" extras, puts the title on the toolbar and loads the URL into the bound WebView;
 * the Up arrow finishes the activity.
 */
package de.talrolor.stickyee.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import app.databinding.AbstractWebViewBinding;

import de.stickyee.R;

public final class WebviewAcitivty extends AppCompatActivity {

  public AbstractWebViewBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    var intent = this.getIntent();
    // Either extra may be absent. A null title is passed to setTitle as it is, and a null URL
    // leaves the WebView empty.
    var url = intent.getStringExtra("WEBVIEW_URL");
    var title = intent.getStringExtra("WEBVIEW_TITLE");
    binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);


    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if(getSupportActionBar()!= null){
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if(getSupportActionBar() != null){
      getSupportActionBar().setTitle(title);
    }

    if(url != null) {
      // Setting a plain WebViewClient makes navigation stay inside this WebView instead of being
      // handed to another app.
      binding.webView.setWebViewClient(new WebViewClient());
      binding.webView.loadUrl(url);
    }


  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
