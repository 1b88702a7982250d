package de.talrolor.stickyee.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.AbstractRootBinding;

import de.stickyee.R;

public final class CreateStickerSetAcitivty extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflates the layout through data binding; the assignment only succeeds if that layout
    // generates an AbstractRootBinding (RootOnlyBinding).
    AbstractRootBinding stickerSetBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_sticker_set);
  }
}
