/*
 * Lets the user crop an image for an avatar. On first view creation it reads an InputStreamWrapper
 * from the activity's intent and runs CheckAvatarSizeAndCompress, sized to twice the display
 * width. It then feeds the resulting drawable and rotation into a CropTransformerView. OK runs
 * CropAvatarCommand with the bitmap, crop rectangle and size, then finishes the activity with
 * RESULT_OK and, on success, the cropped file path under extra_file_path. Cancel sets
 * RESULT_CANCELED and goes back. Both commands report back on the main thread and touch the UI
 * only while the fragment is added.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.image.CropAvatarCommand;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.logic.cmd.CheckAvatarSizeAndCompress;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.view.CropTransformerView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.resize.InputStreamWrapper;

@LogConfig(logLevel = Level.D, logTag = "CropAvatarFragment")
public class CropAvatarFragment extends BaseMailFragment {

    private View contentView;
    private ProgressBar progressBar;
    private CropTransformerView transformerView;
    private Drawable drawable;
    private String filePath;
    private Button okButton;
    private Button cancelButton;

    /**
     * True while a compression is running. It stops loadInput from starting a second one when the
     * view is rebuilt before the first finishes.
     */
    private boolean processing;

    /**
     * On success, stores the compressed file path and drawable in fields that survive view
     * rebuilds, and rotates the view by the angle derived from the image orientation. On failure,
     * shows a long toast only when the error data is a ChangeAvatarError, then backs out of the
     * screen in every failure case.
     */
    private void onCompressResult(CheckAvatarSizeAndCompress command) {
        if (NetworkCommand.statusOK(command.getResult())) {
            CheckAvatarSizeAndCompress.Result result = (CheckAvatarSizeAndCompress.Result) ((CommandStatus) command.getResult()).getData();
            filePath = result.getFilePath();
            drawable = result.getDrawable();
            transformerView.setDrawable(drawable);
            transformerView.rotate(ImageResizeUtils.getRotationAngle(result.getOrientation()));
        } else {
            CommandStatus errorStatus = (CommandStatus.ERROR) command.getResult();
            if (errorStatus.getData() instanceof ChangeAvatarError) {
                ChangeAvatarError error = (ChangeAvatarError) errorStatus.getData();
                Toast.makeText(getActivity(), error.getResId(), Toast.LENGTH_LONG).show();
            }
            getActivity().onBackPressed();
        }
    }

    /**
     * Expects the transformer to hold a BitmapDrawable, as set by onCompressResult. The result is
     * RESULT_OK even when cropping does not succeed, and only an OK status adds extra_file_path,
     * so RESULT_OK without that extra means no cropped file.
     */
    private void cropAndSave() {
        progressBar.setVisibility(View.VISIBLE);
        Bitmap bitmap = ((BitmapDrawable) transformerView.getDrawable()).getBitmap();
        CropAvatarCommand.Params params = new CropAvatarCommand.Params(bitmap, transformerView.getCropRect(), (int) transformerView.getSize());
        CropAvatarCommand command = new CropAvatarCommand(getActivity(), params);
        command.execute(Locator.locate(getContext(), RequestArbiter.class)).observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                // getActivity() returns null once the fragment is detached, so the result is
                // delivered only while the fragment is still added.
                if (isAdded()) {
                    Intent intent = new Intent();
                    if (command.getResult() instanceof CommandStatus.OK) {
                        intent.putExtra("extra_file_path", ((CropAvatarCommand.Result) ((CommandStatus) command.getResult()).getData()).getFilePath());
                    }
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Shows the progress state even when a compression is already running, so a rebuilt view keeps
     * its spinner until that run completes.
     */
    private void loadInput() {
        showProgress(true);
        if (!processing) {
            InputStreamWrapper wrapper = (InputStreamWrapper) getActivity().getIntent()
                    .getSerializableExtra("extra_input_stream_wrapper");
            compressInput(wrapper);
        }
    }

    /**
     * Requests an image twice as wide as the display, for example 2160 pixels on a 1080-pixel-wide
     * screen. processing is cleared in the callback before the isAdded() check, so it resets even
     * if the fragment has been detached.
     */
    private void compressInput(InputStreamWrapper wrapper) {
        processing = true;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        CheckAvatarSizeAndCompress compressTask = new CheckAvatarSizeAndCompress(getActivity(),
                new CheckAvatarSizeAndCompress.Params(wrapper, 2 * display.getWidth()));
        compressTask.execute(Locator.locate(getContext().getApplicationContext(), RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                processing = false;
                if (isAdded()) {
                    showProgress(false);
                    onCompressResult(compressTask);
                }
            }
        });
    }

    private void showProgress(boolean show) {
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps drawable, filePath and processing across recreation. A
        // non-null drawable means compression already succeeded, so the view resumes it instead of
        // loading the input again.
        setRetainInstance(true);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.crop_avatar_fragment, container, false);
        contentView = root.findViewById(com.vk.qr.R.id.content);
        progressBar = root.findViewById(R.id.progress_bar);
        transformerView = root.findViewById(R.id.image_transformer_view);
        okButton = root.findViewById(R.id.ok_btn);
        cancelButton = root.findViewById(R.id.cancel_btn);
        setupButtons();
        if (drawable != null) {
            transformerView.resumeDrawable(drawable);
        } else {
            loadInput();
        }
        return root;
    }

    private void setupButtons() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Runs RemoveTempFile through the arbiter for the path stored by onCompressResult. filePath is
     * not cleared, so a second call targets the same path.
     */
    public void removeTempFile() {
        RequestArbiter arbiter = Locator.locate(getContext().getApplicationContext(), RequestArbiter.class);
        new RemoveTempFile(filePath).execute(arbiter);
    }
}
