// Server stand-in (stubs/server): the app server's notes (HttpService album calls). A note is a
// folder of uploaded pictures and videos with a title, text, place and labels; it belongs to a user
// or, with a groupId, to a group, whose members read and change it. Labels are kept per user or per
// group. A note can be read by anyone holding its share key and ciphertext (the chat card opens it
// that way).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumApi {
    /**
     * The fields of a picture or video the server keeps (AlbumPicBean).
     */
    private static final String[] FILE_FIELDS = {"hyAlbumVisit", "hyFileThumbnail", "hyFileType", "hyFileSuffix",
        "hyFileW", "hyFileH", "hyAlbumTitle", "hyAlbumIntroduction", "hyVduration", "cover"};

    private final Store store;
    private final List<Folder> folders = new ArrayList<>();
    private final List<Label> labels = new ArrayList<>();
    /**
     * One counter for the ids of notes, files and labels and for pinning (the latest pin is first).
     */
    private int counter;

    private static class Folder {
        int id;
        String owner;
        String groupId;
        String title;
        String introduction;
        String longitude;
        String latitude;
        String locationInformation;
        String markPositionHead;
        List<Integer> labelIds = new ArrayList<>();
        final List<JsonObject> files = new ArrayList<>();
        int sortNum;
        long timestamp;
        String key;
        String ciphertext;
    }

    private static class Label {
        int id;
        String owner;
        String groupId;
        String title;
        int sortNum;
        long timestamp;
    }

    public AlbumApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/user/album/label/list", this::labelList);
        routes.put("/app/user/album/label/create", this::labelCreate);
        routes.put("/app/user/album/label/delete", this::labelDelete);
        routes.put("/app/user/album/label/sort", this::labelSort);
        routes.put("/app/user/album/folder/get", request -> folderList(request, null));
        routes.put("/app/group/album/folder/get", request -> folderList(request, request.required("groupId", "缺少群组")));
        routes.put("/app/user/album/folder/create", this::create);
        routes.put("/app/user/album/folder/update", this::update);
        routes.put("/app/user/album/folder/moveFileDirectoryLabel", this::moveLabels);
        routes.put("/app/user/album/folder/uploadAlbum", this::upload);
        routes.put("/app/user/album/folder/getAlbums", request -> page(request, folder(request, request.str("id"))));
        routes.put("/app/user/album/folder/deleteAlbums", this::deleteFiles);
        routes.put("/app/user/album/folder/setAlbumsCover", this::setCover);
        routes.put("/app/user/album/folder/sort", this::sort);
        routes.put("/app/user/album/folder/delete", this::delete);
        routes.put("/app/user/album/folder/share", this::share);
        routes.put("/app/user/album/folder/share/info", request -> folderJson(shared(request)));
        routes.put("/app/user/album/folder/share/get", request -> page(request, shared(request)));
        routes.put("/standin/albums", this::standInAlbums);
    }

    /**
     * GET /standin/albums → every note as the list reads it, with its files.
     */
    private Object standInAlbums(Request request) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Folder folder : folders) {
            Map<String, Object> json = folderJson(folder);
            json.put("groupId", folder.groupId);
            json.put("files", folder.files);
            result.add(json);
        }
        return result;
    }

    /**
     * {hyIsGroup, groupId?} → the user's labels, or the group's; the latest pinned first.
     */
    private Object labelList(Request request) throws ApiException {
        String me = request.user().userId;
        String groupId = member(groupOf(request), me);
        List<Map<String, Object>> result = new ArrayList<>();
        labels.stream().filter(label -> inScope(label.owner, label.groupId, me, groupId))
            .sorted(Comparator.comparingInt((Label label) -> -label.sortNum).thenComparingInt(label -> label.id))
            .forEach(label -> {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("id", label.id);
                tag.put("hyLabelTitle", label.title);
                tag.put("payment", 0);
                tag.put("sortNum", label.sortNum);
                tag.put("timestamp", label.timestamp);
                result.add(tag);
            });
        return result;
    }

    /**
     * {labelName, hyIsGroup, groupId?}: a new label; names are unique within the user's or group's labels.
     */
    private Object labelCreate(Request request) throws ApiException {
        String me = request.user().userId;
        String groupId = member(groupOf(request), me);
        String name = request.required("labelName", "请输入标签名称");
        for (Label label : labels) {
            if (inScope(label.owner, label.groupId, me, groupId) && label.title.equals(name)) {
                throw new ApiException(ApiException.BAD_REQUEST, "标签已存在");
            }
        }
        Label label = new Label();
        label.id = ++counter;
        label.owner = me;
        label.groupId = groupId;
        label.title = name;
        label.timestamp = System.currentTimeMillis();
        labels.add(label);
        return null;
    }

    /**
     * {id: [..]}: removes the labels, and takes them off the notes.
     */
    private Object labelDelete(Request request) throws ApiException {
        String me = request.user().userId;
        List<Integer> ids = ints(request.params().get("id"));
        labels.removeIf(label -> ids.contains(label.id) && mayChange(label.owner, label.groupId, me));
        for (Folder folder : folders) {
            folder.labelIds.removeIf(id -> ids.contains(id));
        }
        return null;
    }

    /**
     * {id}: pins the label to the top.
     */
    private Object labelSort(Request request) throws ApiException {
        String me = request.user().userId;
        int id = Integer.parseInt(request.required("id", "缺少标签"));
        for (Label label : labels) {
            if (label.id == id && mayChange(label.owner, label.groupId, me)) {
                label.sortNum = ++counter;
                return null;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "标签不存在");
    }

    /**
     * {albumLabelIds?}: the user's notes (groupId null) or the group's; with labels given, those
     * carrying one of them. The latest pinned first, then the newest.
     */
    private Object folderList(Request request, String groupId) throws ApiException {
        String me = request.user().userId;
        member(groupId, me);
        List<Integer> wanted = ints(request.params().get("albumLabelIds"));
        List<Map<String, Object>> result = new ArrayList<>();
        folders.stream().filter(folder -> inScope(folder.owner, folder.groupId, me, groupId))
            .filter(folder -> wanted.isEmpty() || folder.labelIds.stream().anyMatch(wanted::contains))
            .sorted(Comparator.comparingInt((Folder folder) -> -folder.sortNum).thenComparingLong(folder -> -folder.timestamp))
            .forEach(folder -> result.add(folderJson(folder)));
        return result;
    }

    /**
     * {albumTitle, albumIntroduction, place?, groupId?, albumLabelIds, albums} → the new note's id.
     */
    private Object create(Request request) throws ApiException {
        Folder folder = new Folder();
        folder.id = ++counter;
        folder.owner = request.user().userId;
        folder.groupId = member(request.str("groupId"), folder.owner);
        folder.timestamp = System.currentTimeMillis();
        setInfo(folder, request);
        addFiles(folder, request);
        folders.add(folder);
        return folder.id;
    }

    /**
     * {folderId, albumTitle, albumIntroduction, place, albumLabelIds}
     */
    private Object update(Request request) throws ApiException {
        setInfo(folder(request, request.str("folderId")), request);
        return null;
    }

    /**
     * {folderId, albumLabelIds}
     */
    private Object moveLabels(Request request) throws ApiException {
        folder(request, request.str("folderId")).labelIds = ints(request.params().get("albumLabelIds"));
        return null;
    }

    /**
     * {folderId, albums}: adds the uploaded pictures and videos to the note.
     */
    private Object upload(Request request) throws ApiException {
        addFiles(folder(request, request.str("folderId")), request);
        return null;
    }

    /**
     * {id: [..]}: removes these pictures and videos from the user's notes.
     */
    private Object deleteFiles(Request request) throws ApiException {
        String me = request.user().userId;
        List<Integer> ids = ints(request.params().get("id"));
        for (Folder folder : folders) {
            if (mayChange(folder.owner, folder.groupId, me)) {
                folder.files.removeIf(file -> ids.contains(file.get("id").getAsInt()));
            }
        }
        return null;
    }

    /**
     * {id}: the picture becomes its note's cover (the one picture the note list shows).
     */
    private Object setCover(Request request) throws ApiException {
        String me = request.user().userId;
        int id = Integer.parseInt(request.required("id", "缺少图片"));
        for (Folder folder : folders) {
            for (JsonObject file : folder.files) {
                if (file.get("id").getAsInt() == id && mayChange(folder.owner, folder.groupId, me)) {
                    folder.files.forEach(other -> other.addProperty("cover", other == file ? 1 : 0));
                    return null;
                }
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "图片不存在");
    }

    /**
     * {id}: pins the note to the top of the list.
     */
    private Object sort(Request request) throws ApiException {
        folder(request, request.str("id")).sortNum = ++counter;
        return null;
    }

    /**
     * {folderId: [..]}
     */
    private Object delete(Request request) throws ApiException {
        String me = request.user().userId;
        List<Integer> ids = ints(request.params().get("folderId"));
        folders.removeIf(folder -> ids.contains(folder.id) && mayChange(folder.owner, folder.groupId, me));
        return null;
    }

    /**
     * {folderId} → {key, ciphertext} that open the note to whoever holds them; a note keeps its pair.
     */
    private Object share(Request request) throws ApiException {
        request.user();
        Folder folder = byId(request.str("folderId"));
        if (folder == null) {
            return null;
        }
        if (folder.key == null) {
            folder.key = Store.randomId(16);
            folder.ciphertext = Store.randomId(32);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("key", folder.key);
        result.put("ciphertext", folder.ciphertext);
        return result;
    }

    private Folder shared(Request request) throws ApiException {
        request.user();
        String key = request.str("key");
        for (Folder folder : folders) {
            if (folder.key != null && folder.key.equals(key) && folder.ciphertext.equals(request.str("ciphertext"))) {
                return folder;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "笔记不存在");
    }

    /**
     * {pageNum (from 0), pageSize} → {content, numberOfElements (the count on this page)}.
     */
    private Object page(Request request, Folder folder) {
        int size = Math.max(1, request.has("pageSize") ? request.params().get("pageSize").getAsInt() : 30);
        int from = Math.max(0, request.has("pageNum") ? request.params().get("pageNum").getAsInt() : 0) * size;
        List<JsonObject> content = new ArrayList<>(folder.files.subList(Math.min(from, folder.files.size()),
            Math.min(from + size, folder.files.size())));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("content", content);
        result.put("numberOfElements", content.size());
        return result;
    }

    /**
     * The note as the note list reads it (PhotoAlbumBean).
     */
    private Map<String, Object> folderJson(Folder folder) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("folderId", folder.id);
        json.put("total", folder.files.size());
        json.put("hyAlbumTitle", folder.title);
        json.put("hyAlbumIntroduction", folder.introduction);
        json.put("timestamp", folder.timestamp);
        json.put("sortNum", folder.sortNum);
        List<String> names = new ArrayList<>();
        for (Label label : labels) {
            if (folder.labelIds.contains(label.id)) {
                names.add(label.title);
            }
        }
        json.put("labelNames", String.join(",", names));
        JsonObject cover = folder.files.stream().filter(file -> file.get("cover").getAsInt() == 1).findFirst()
            .orElse(folder.files.isEmpty() ? null : folder.files.get(0));
        json.put("hyFileThumbnail", cover == null || cover.get("hyFileThumbnail") == null ? null : cover.get("hyFileThumbnail").getAsString());
        json.put("longitude", folder.longitude);
        json.put("latitude", folder.latitude);
        json.put("locationInformation", folder.locationInformation);
        json.put("markPositionHead", folder.markPositionHead);
        return json;
    }

    private void setInfo(Folder folder, Request request) throws ApiException {
        folder.title = request.required("albumTitle", "请输入笔记名称");
        folder.introduction = request.str("albumIntroduction");
        folder.longitude = request.str("longitude");
        folder.latitude = request.str("latitude");
        folder.locationInformation = request.str("locationInformation");
        folder.markPositionHead = request.str("markPositionHead");
        folder.labelIds = ints(request.params().get("albumLabelIds"));
    }

    private void addFiles(Folder folder, Request request) {
        JsonElement albums = request.params().get("albums");
        if (albums == null || !albums.isJsonArray()) {
            return;
        }
        for (JsonElement album : albums.getAsJsonArray()) {
            JsonObject file = new JsonObject();
            file.addProperty("id", ++counter);
            for (String field : FILE_FIELDS) {
                JsonElement value = album.getAsJsonObject().get(field);
                if (value != null && !value.isJsonNull()) {
                    file.add(field, value);
                }
            }
            if (file.get("cover") == null) {
                file.addProperty("cover", 0);
            }
            file.addProperty("userId", folder.owner);
            file.addProperty("hyFolderId", String.valueOf(folder.id));
            folder.files.add(file);
        }
    }

    /**
     * The note the caller may open and change.
     */
    private Folder folder(Request request, String id) throws ApiException {
        Folder folder = byId(id);
        if (folder == null || !mayChange(folder.owner, folder.groupId, request.user().userId)) {
            throw new ApiException(ApiException.NOT_FOUND, "笔记不存在");
        }
        return folder;
    }

    private Folder byId(String id) {
        for (Folder folder : folders) {
            if (String.valueOf(folder.id).equals(id)) {
                return folder;
            }
        }
        return null;
    }

    /**
     * A note or label the user may open and change: their own, or one of a group they are in.
     */
    private boolean mayChange(String owner, String groupId, String userId) {
        return groupId != null ? isMember(groupId, userId) : owner.equals(userId);
    }

    private boolean isMember(String groupId, String userId) {
        Group group = store.groups.get(groupId);
        return group != null && group.isMember(userId);
    }

    /**
     * The group id (null stays null) once the user is found in the group.
     */
    private String member(String groupId, String userId) throws ApiException {
        if (groupId != null && !isMember(groupId, userId)) {
            throw new ApiException(ApiException.NOT_FOUND, "你不在该群中");
        }
        return groupId;
    }

    /**
     * A group's when groupId is set, else the user's own outside any group.
     */
    private static boolean inScope(String owner, String itemGroupId, String userId, String groupId) {
        return groupId != null ? groupId.equals(itemGroupId) : itemGroupId == null && owner.equals(userId);
    }

    private static String groupOf(Request request) {
        return "1".equals(request.str("hyIsGroup")) ? request.str("groupId") : null;
    }

    private static List<Integer> ints(JsonElement value) {
        List<Integer> ids = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            for (JsonElement id : (JsonArray) value) {
                ids.add(Integer.parseInt(id.getAsString()));
            }
        }
        return ids;
    }
}
