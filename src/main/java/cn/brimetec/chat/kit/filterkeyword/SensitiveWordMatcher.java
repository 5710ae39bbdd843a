/*
 * Finds keywords in text with an Aho-Corasick automaton: addKeyword grows a character trie, build
 * links each node to its longest proper suffix that is also a trie path, and search or contains
 * walk the text once. Calls must follow that order, since adding after build and querying before
 * it both throw. Matching compares exact chars, so case and spacing matter.
 */
package cn.brimetec.chat.kit.filterkeyword;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class SensitiveWordMatcher {
    private static class ACNode {
        Map<Character, ACNode> children = new HashMap<>();
        ACNode fail;
        /**
         * Keywords ending at this node, including those merged from its fail chain during build.
         */
        Set<String> outputs = new HashSet<>();
    }

    private final ACNode root;

    private boolean built = false;

    public SensitiveWordMatcher() {
        root = new ACNode();
    }

    public void addKeyword(String word) {
        if (word == null || word.isEmpty()) return;
        if (built) throw new IllegalStateException("已经构建完成，不能再添加关键词");

        ACNode node = root;
        for (char c : word.toCharArray()) {
            // Duplicate or prefix-sharing words reuse existing nodes; the set at the end drops
            // exact repeats.
            node = node.children.computeIfAbsent(c, k -> new ACNode());
        }
        node.outputs.add(word);
    }

    public void build() {
        if (built) return;

        // Breadth-first order processes every shallower node first, so a child's fail target
        // already holds its merged outputs when they are copied.
        Queue<ACNode> queue = new LinkedList<>();

        // 初始化
        for (ACNode child : root.children.values()) {
            child.fail = root;
            queue.offer(child);
        }

        while (!queue.isEmpty()) {
            ACNode current = queue.poll();

            for (Map.Entry<Character, ACNode> entry : current.children.entrySet()) {
                char c = entry.getKey();
                ACNode child = entry.getValue();

                ACNode f = current.fail;
                while (f != null && !f.children.containsKey(c)) {
                    f = f.fail;
                }
                // Only root has a null fail link, so null here means even root lacks child c, and
                // the fallback is root.
                if (f == null) {
                    child.fail = root;
                } else {
                    child.fail = f.children.get(c);
                }

                // Example with the keywords he and she: the node for she fails to the node for he
                // and so reports both words.
                if (child.fail != null && !child.fail.outputs.isEmpty()) {
                    child.outputs.addAll(child.fail.outputs);
                }

                queue.offer(child);
            }
        }

        built = true;
    }

    /**
     * 查找文本中的敏感词
     * @param text 要匹配的文本
     * @return 匹配到的关键词
     */
    public Set<String> search(String text) {
        if (!built) {
            throw new IllegalStateException("请先调用 build()");
        }
        if (text == null || text.isEmpty()) {
            return Collections.emptySet();
        }

        Set<String> hits = new HashSet<>();
        ACNode node = root;

        for (char c : text.toCharArray()) {
            // For the text ushers with he and she, the chars s h e reach the she node and add both
            // words; at r the walk falls back through he to root.
            while (node != root && !node.children.containsKey(c)) {
                node = node.fail;
            }
            if (node.children.containsKey(c)) {
                node = node.children.get(c);
            } else {
                node = root;
            }

            if (!node.outputs.isEmpty()) {
                hits.addAll(node.outputs);
            }
        }

        return hits;
    }

    /**
     * 判断是否包含敏感词
     */
    public boolean contains(String text) {
        if (!built) {
            throw new IllegalStateException("请先调用 build()");
        }
        if (text == null || text.isEmpty()) {
            return false;
        }

        ACNode node = root;

        for (char c : text.toCharArray()) {
            while (node != root && !node.children.containsKey(c)) {
                node = node.fail;
            }
            if (node.children.containsKey(c)) {
                node = node.children.get(c);
            } else {
                node = root;
            }

            if (!node.outputs.isEmpty()) {
                return true;
            }
        }

        return false;
    }
}
