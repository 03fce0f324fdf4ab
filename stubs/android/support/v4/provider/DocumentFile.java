// Stand-in for the Android Support Library (android.support.v4.provider.DocumentFile): a document of a tree Uri, worked through the framework's DocumentsContract.
package android.support.v4.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.util.ArrayList;
import java.util.List;

public class DocumentFile {
    private final DocumentFile parent;
    private final Context context;
    private Uri uri;

    private DocumentFile(DocumentFile parent, Context context, Uri uri) {
        this.parent = parent;
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        return new DocumentFile(null, context,
                DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)));
    }

    private String query(String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private long queryLong(String column) {
        String value = query(column);
        return value == null ? 0 : Long.parseLong(value);
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return query(Document.COLUMN_DISPLAY_NAME);
    }

    public DocumentFile getParentFile() {
        return parent;
    }

    public boolean isDirectory() {
        return Document.MIME_TYPE_DIR.equals(query(Document.COLUMN_MIME_TYPE));
    }

    public long length() {
        return queryLong(Document.COLUMN_SIZE);
    }

    public long lastModified() {
        return queryLong(Document.COLUMN_LAST_MODIFIED);
    }

    public boolean exists() {
        return query(Document.COLUMN_DOCUMENT_ID) != null;
    }

    public DocumentFile[] listFiles() {
        List<DocumentFile> files = new ArrayList<>();
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        try (Cursor c = context.getContentResolver().query(children, new String[]{Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                files.add(new DocumentFile(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
            }
        } catch (Exception ignored) {
        }
        return files.toArray(new DocumentFile[0]);
    }

    public DocumentFile findFile(String displayName) {
        for (DocumentFile file : listFiles()) {
            if (displayName.equals(file.getName())) return file;
        }
        return null;
    }

    public DocumentFile createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            return created == null ? null : new DocumentFile(this, context, created);
        } catch (Exception e) {
            return null;
        }
    }

    public DocumentFile createDirectory(String displayName) {
        return createFile(Document.MIME_TYPE_DIR, displayName);
    }

    public boolean renameTo(String displayName) {
        try {
            Uri renamed = DocumentsContract.renameDocument(context.getContentResolver(), uri, displayName);
            if (renamed == null) return false;
            uri = renamed;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }
}
