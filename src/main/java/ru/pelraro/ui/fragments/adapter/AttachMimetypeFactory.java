/*
 * Supplies the attachment screens' FileType for each file category the base factory distinguishes.
 * AttachViewBinder calls createType with a file extension and reads a preview background, an icon
 * and an info-panel background from the resulting FileType. Each hook builds a fresh FileType from
 * three drawable ids and keeps no state. Which hook a given extension reaches is decided by the
 * base class.
 */
package ru.pelraro.ui.fragments.adapter;

import com.my.mail.R;

import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.logic.content.FileType;

public class AttachMimetypeFactory extends MimetypeFactory<FileType> {

	@Override
	protected FileType createExecutableType() {
		return new FileType(R.drawable.preview_apk, R.drawable.ic_attach_apk, R.drawable.preview_info_apk);
	}

	@Override
	protected FileType createAudioType() {
		return new FileType(R.drawable.preview_music, R.drawable.ic_attach_music, R.drawable.preview_info_music);
	}

	@Override
	protected FileType createArchiveType() {
		return new FileType(R.drawable.preview_book, R.drawable.ic_attach_book, R.drawable.preview_info_book);
	}

	@Override
	protected FileType createOtherType() {
		// The fallback type passes 0 in place of an icon drawable, unlike every other hook here.
		return new FileType(R.drawable.preview_default, 0, R.drawable.preview_info_default);
	}

	@Override
	protected FileType createWordType() {
		return new FileType(R.drawable.preview_doc, R.drawable.ic_attach_doc, R.drawable.preview_info_doc);
	}

	@Override
	protected FileType createSpreadsheetType() {
		return new FileType(R.drawable.preview_xls, R.drawable.ic_attach_xls, R.drawable.preview_info_xls);
	}

	@Override
	protected FileType createCodeType() {
		return new FileType(R.drawable.preview_html, R.drawable.ic_attach_html, R.drawable.preview_info_html);
	}

	@Override
	protected FileType createImageType() {
		return new FileType(R.drawable.preview_image, R.drawable.ic_attach_image, R.drawable.preview_info_image);
	}

	@Override
	protected FileType createPdfType() {
		return new FileType(R.drawable.preview_passbook, R.drawable.ic_attach_passbook, R.drawable.preview_info_passbook);
	}

	@Override
	protected FileType createContactType() {
		return new FileType(R.drawable.preview_pdf, R.drawable.ic_attach_pdf, R.drawable.preview_info_pdf);
	}

	@Override
	protected FileType createPresentationType() {
		return new FileType(R.drawable.preview_power_point, R.drawable.ic_attach_point, R.drawable.preview_info_power_point);
	}

	@Override
	protected FileType createApkType() {
		return new FileType(R.drawable.preview_ppt, R.drawable.ic_attach_ppt, R.drawable.preview_info_ppt);
	}

	@Override
	protected FileType createTextType() {
		return new FileType(R.drawable.preview_text, R.drawable.ic_attach_text, R.drawable.preview_info_text);
	}

	@Override
	protected FileType createVideoType() {
		return new FileType(R.drawable.preview_movie, R.drawable.ic_attach_movie, R.drawable.preview_info_movie);
	}

	@Override
	protected FileType createEbookType() {
		return new FileType(R.drawable.preview_zip, R.drawable.ic_attach_zip, R.drawable.preview_info_zip);
	}
}
