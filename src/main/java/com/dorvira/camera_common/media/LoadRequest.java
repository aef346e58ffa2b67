/*
 * One folder entry built by ImageLoader. The id, name and path are fixed at creation, while the
 * count, cover path and state change as the folder query counts rows through add and sets the
 * final state. Because those methods are package-private, only classes in this package can change
 * an instance, even though getFolders hands the same objects to callers.
 */
package com.dorvira.camera_common.media;

import com.dorvira.camera_common.data.media.LoadResult;
import com.dorvira.camera_common.media.folder.FolderType;

/**
 * A photo folder of MediaStore (one bucket), or all photos for the TOTAL id: its name, folder
 * path, photo count and newest photo. getQuery() is the bucket id that ImageLoader.observePictures
 * takes.
 */
public class LoadRequest {

    private final String bucketId;
    private final String name;
    private final String path;
    private String imagePath;
    private int count;
    private LoadResult.State state;

    LoadRequest(String bucketId, String name, String path, LoadResult.State state) {
        this.bucketId = bucketId;
        this.name = name;
        this.path = path;
        this.state = state;
    }

    /**
     * Counts one more photo; rows come newest first, so the first one is the cover.
     */
    void add(String photoPath) {
        // A request that never gets an add call keeps count 0 and a null cover, like the ERROR
        // entries from getFolder.
        if (count == 0) imagePath = photoPath;
        count++;
    }

    void setState(LoadResult.State state) {
        this.state = state;
    }

    public String getBucketId() {
        return bucketId;
    }

    /**
     * Returns the same value as getBucketId.
     */
    public String getQuery() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getCount() {
        return count;
    }

    public LoadResult.State getState() {
        return state;
    }

    public FolderType.Kind getKind() {
        // Only the total id is TOTAL. Every other id, including an unknown one in the ERROR state,
        // is FOLDER.
        return ImageLoader.TOTAL_ID.equals(bucketId) ? FolderType.Kind.TOTAL : FolderType.Kind.FOLDER;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoadRequest)) return false;
        LoadRequest other = (LoadRequest) o;
        // The count and state are compared too, so the same bucket before and after a reload is
        // unequal if its photo count changed.
        return count == other.count && state == other.state && same(bucketId, other.bucketId)
                && same(name, other.name) && same(path, other.path) && same(imagePath, other.imagePath);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Uses only the id and count, both of which equals compares, so equal entries always hash
        // alike.
        return (bucketId == null ? 0 : bucketId.hashCode()) * 31 + count;
    }
}
