/*
 * Builds one tutorial page from its arguments. The string resource id under param_string becomes
 * the text, and the drawable id under param_drawable becomes the image.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "TutorialPageFragment")
public class TutorialPageFragment extends BaseMailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.tutorial_page, null);
        TextView textView = (TextView) result.findViewById(com.vk.qr.R.id.text);
        // The arguments must be present with both keys. A missing key reads as 0, which is not a
        // valid resource id.
        textView.setText(getArguments().getInt("param_string"));
        ImageView imageView = (ImageView) result.findViewById(com.vk.qr.R.id.image);
        imageView.setImageResource(getArguments().getInt("param_drawable"));
        return result;
    }

}
