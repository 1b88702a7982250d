package de.talrolor.stickyee.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.AbstractStickerSetDialogBinding;

import de.stickyee.R;

public final class CreateStickerSetAcitivty extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflates the layout through data binding; the cast only succeeds if that layout generates an
    // AbstractStickerSetDialogBinding.
    var binding =  DataBindingUtil.setContentView(this, R.layout.activity_create_sticker_set);

    AbstractStickerSetDialogBinding stickerSetBinding = (AbstractStickerSetDialogBinding) binding;
  }
}
