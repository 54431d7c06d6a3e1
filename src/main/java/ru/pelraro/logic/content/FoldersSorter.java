package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Puts an account's folders in the order of the folder list: each top folder in the order the
 * server gave it, followed at once by its subfolders (in their given order). A subfolder whose
 * parent is not in the list counts as a top folder.
 */
public class FoldersSorter {

    public void sort(List<MailBoxFolder> folders) {
        Map<Long, MailBoxFolder> byId = new LinkedHashMap<>();
        for (MailBoxFolder folder : folders) {
            byId.put(folder.getId(), folder);
        }
        Map<Long, List<MailBoxFolder>> children = new LinkedHashMap<>();
        List<MailBoxFolder> tops = new ArrayList<>();
        for (MailBoxFolder folder : folders) {
            if (folder.hasParent() && byId.containsKey(folder.getParentId())) {
                List<MailBoxFolder> siblings = children.get(folder.getParentId());
                if (siblings == null) {
                    siblings = new ArrayList<>();
                    children.put(folder.getParentId(), siblings);
                }
                siblings.add(folder);
            } else {
                tops.add(folder);
            }
        }
        List<MailBoxFolder> sorted = new ArrayList<>(folders.size());
        for (MailBoxFolder top : tops) {
            addWithChildren(top, children, sorted);
        }
        folders.clear();
        folders.addAll(sorted);
    }

    private void addWithChildren(MailBoxFolder folder, Map<Long, List<MailBoxFolder>> children, List<MailBoxFolder> sorted) {
        sorted.add(folder);
        List<MailBoxFolder> own = children.remove(folder.getId());
        if (own != null) {
            for (MailBoxFolder child : own) {
                addWithChildren(child, children, sorted);
            }
        }
    }
}
