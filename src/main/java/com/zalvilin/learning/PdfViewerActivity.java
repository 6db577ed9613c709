package com.zalvilin.learning;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the PDF of a lesson post one page at a time. The document at "url" is downloaded once into
 * the app's cache, under the lesson's folder ("whichFragment") and its "docName", and opened from
 * there on later visits. The header shows the post title ("postTile") over the module name.
 */
public class PdfViewerActivity extends BaseActivity implements View.OnClickListener {

	private TouchImageView pageImage;
	private TextView previousButton, nextButton, pageNumber;
	private ProgressBar progressBar;
	private RelativeLayout noInternetLayout;
	private File pdfFile;
	private ParcelFileDescriptor fileDescriptor;
	private PdfRenderer pdfRenderer;
	private int pageIndex = 0;
	private DownloadPdf downloadPdf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_viewer);
		String postTitle = getIntent().getStringExtra("postTile");
		String moduleName = getIntent().getStringExtra("moduleName");
		if (postTitle == null || postTitle.trim().equalsIgnoreCase("")) {
			postTitle = getResources().getString(R.string.pdf_viewer_title);
		}
		if (moduleName != null && !moduleName.trim().equalsIgnoreCase("")) {
			HeaderImplementation.subTitle(getSupportActionBar(), this, postTitle, moduleName, false);
		} else {
			HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, postTitle, false);
		}

		pageImage = (TouchImageView) findViewById(R.id.iv_pdf_viewer_page);
		previousButton = (TextView) findViewById(R.id.tv_pdf_viewer_previous);
		nextButton = (TextView) findViewById(R.id.tv_pdf_viewer_next);
		pageNumber = (TextView) findViewById(R.id.tv_pdf_viewer_page_number);
		progressBar = (ProgressBar) findViewById(R.id.pdf_viewer_progress);
		noInternetLayout = (RelativeLayout) findViewById(R.id.rl_pdf_viewer_no_internet);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		String url = getIntent().getStringExtra("url");
		String docName = getIntent().getStringExtra("docName");
		String folder = getIntent().getStringExtra("whichFragment");
		if (docName == null || docName.trim().equalsIgnoreCase("")) {
			docName = "document.pdf";
		}
		// A missing extension is added, so "notes" becomes "notes.pdf". A name like "Notes.PDF" is
		// kept as it is.
		if (!docName.toLowerCase().endsWith(".pdf")) {
			docName = docName + ".pdf";
		}
		// Each lesson folder gets its own directory under the cache, or "pdf" when no folder is
		// given. mkdirs does nothing when the directory already exists.
		File directory = new File(getCacheDir(), folder == null ? "pdf" : folder);
		directory.mkdirs();
		// Separators in the document name would point outside the folder.
		pdfFile = new File(directory, docName.replace("/", "_").replace("\\", "_"));

		// An empty file counts as absent and is downloaded again.
		if (pdfFile.exists() && pdfFile.length() > 0) {
			openPdf();
		} else if (url == null || url.trim().equalsIgnoreCase("")) {
			Utils.somethingWentWrong(this);
			finish();
		} else if (ConnectionStatus.isInternetOn(this)) {
			progressBar.setVisibility(View.VISIBLE);
			downloadPdf = new DownloadPdf(url.trim());
			downloadPdf.execute();
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			Utils.noInternetConnection(this);
		}
	}

	private void openPdf() {
		try {
			// The descriptor stays open for as long as the renderer lives. Both are closed in
			// onDestroy.
			fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
			pdfRenderer = new PdfRenderer(fileDescriptor);
			showPage(0);
		} catch (Exception e) {
			// A broken download is removed so the next visit fetches it again.
			pdfFile.delete();
			Utils.somethingWentWrong(this);
			finish();
		}
	}

	private void showPage(int index) {
		// Out-of-range indexes are ignored, so tapping past the first or last page changes
		// nothing.
		if (pdfRenderer == null || index < 0 || index >= pdfRenderer.getPageCount()) {
			return;
		}
		pageIndex = index;
		PdfRenderer.Page page = pdfRenderer.openPage(index);
		// Rendered at twice the page size so zooming stays sharp; the bitmap must be ARGB.
		Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
		// The bitmap is filled with white first, because pages with no background would otherwise
		// show as transparent.
		bitmap.eraseColor(Color.WHITE);
		page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		// PdfRenderer allows one open page at a time, so the page must be closed before the next
		// showPage.
		page.close();
		pageImage.setImageBitmap(bitmap);

		int pageCount = pdfRenderer.getPageCount();
		pageNumber.setText((index + 1) + " / " + pageCount);
		previousButton.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		nextButton.setVisibility(index + 1 < pageCount ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_pdf_viewer_previous) {
			showPage(pageIndex - 1);
		} else if (v.getId() == R.id.tv_pdf_viewer_next) {
			showPage(pageIndex + 1);
		}
	}

	@Override
	protected void onDestroy() {
		if (downloadPdf != null) {
			downloadPdf.cancel(true);
		}
		try {
			// The renderer is closed before the descriptor it reads from.
			if (pdfRenderer != null) {
				pdfRenderer.close();
			}
			if (fileDescriptor != null) {
				fileDescriptor.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/** Downloads the document into a temporary file and renames it when it is complete. */
	private class DownloadPdf extends AsyncTask<Void, Void, Boolean> {

		private final String url;

		DownloadPdf(String url) {
			this.url = url;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The download goes to a ".part" file, so the name checked by the exists test only
			// ever holds a finished download.
			File partFile = new File(pdfFile.getPath() + ".part");
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(60000);
				// Any status outside 200–299, such as 404, counts as a failure.
				if (connection.getResponseCode() / 100 != 2) {
					return false;
				}
				InputStream input = connection.getInputStream();
				FileOutputStream output = new FileOutputStream(partFile);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = input.read(buffer)) != -1) {
					// Cancellation is checked once per 8 KB buffer.
					if (isCancelled()) {
						break;
					}
					output.write(buffer, 0, read);
				}
				output.close();
				input.close();
				if (isCancelled()) {
					partFile.delete();
					return false;
				}
				// The task's result is whether the rename succeeded.
				return partFile.renameTo(pdfFile);
			} catch (Exception e) {
				partFile.delete();
				return false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean downloaded) {
			progressBar.setVisibility(View.GONE);
			// A closing screen neither opens the document nor shows an error.
			if (isFinishing()) {
				return;
			}
			if (downloaded) {
				openPdf();
			} else {
				Utils.somethingWentWrong(PdfViewerActivity.this);
				finish();
			}
		}
	}
}
