/*
 * Asks for confirmation before deleting a gallery image, then removes the file and its path from
 * the adapter. The position is captured when the row is bound and passed on to the YES handler,
 * and the adapter's activity supplies the context for the dialog and the toasts.
 */
package app.editor.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DeleteConfirmListener implements View.OnClickListener {
	public final GalleryAdapter adapter;
	public final int position;

	public DeleteConfirmListener(GalleryAdapter galleryAdapter, int pos) {
		adapter = galleryAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(GalleryAdapter.getActivity(adapter));
		builder.setTitle("Confirm Delete...");
		builder.setMessage("Are you sure you want delete this?");
		// The position is handed over again, so the YES handler uses the row's index from the
		// moment the dialog opened.
		builder.setPositiveButton("YES", new ConfirmDeleteListener(position));
		builder.setNegativeButton("NO", new CancelDialogListener());
		builder.show();
	}

	class ConfirmDeleteListener implements DialogInterface.OnClickListener {
		public final int position;

		public ConfirmDeleteListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The file is deleted before its path is removed, and a file that stays keeps its
			// entry. The stored position must still match the list, or the wrong entry goes.
			File file = new File(adapter.paths.get(position));
			if (file.exists() && !file.delete()) {
				Toast.makeText(GalleryAdapter.getActivity(adapter), "Image could not be deleted", Toast.LENGTH_SHORT).show();
				return;
			}
			adapter.paths.remove(position);
			adapter.notifyDataSetChanged();

			// Once the last image is gone, a long toast tells the user the gallery is empty.
			if (adapter.paths.size() == 0) {
				Toast.makeText(GalleryAdapter.getActivity(adapter),
						"No Image Found..", Toast.LENGTH_LONG).show();
			}
		}
	}

	class CancelDialogListener implements DialogInterface.OnClickListener {
		public CancelDialogListener() {

		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
}
