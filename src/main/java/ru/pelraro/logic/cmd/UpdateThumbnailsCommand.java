/*
 * Finds which thumbnails in a range still have no file content, checking file sizes on the FILE_IO
 * executor.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.utils.FileUtils;

public class UpdateThumbnailsCommand extends Command<ThumbnailsRange, List<Integer>> {

    public UpdateThumbnailsCommand(ThumbnailsRange param) {
        super(param);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    private static boolean hasFileContent(ThumbnailViewModel viewModel) {
        return FileUtils.getFileSize(viewModel.getContentUri().getPath()) > 0;
    }

    @Nullable
    @Override
    protected List<Integer> onExecute(ExecutorSelector executorSelector) {
        List<Integer> requiredViewModelPositions = new ArrayList<>();
        List<ThumbnailViewModel> viewModels = getParams().getViewModels();
        // Scans the half-open range [start, end). For example, with start 2, end 5 and only
        // position 3 pointing at a zero-size file, the result is [3]. A range with start >= end
        // yields an empty list, and an index outside viewModels makes get throw.
        for (int i = getParams().getStart(); i < getParams().getEnd(); i++) {
            if (!hasFileContent(viewModels.get(i))) {
                requiredViewModelPositions.add(i);
            }
        }
        return requiredViewModelPositions;
    }
}
