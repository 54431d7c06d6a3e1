/*
 * Empty abstract base that all of the library's activities can extend.
 */
package ru.pelraro.libverify.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
