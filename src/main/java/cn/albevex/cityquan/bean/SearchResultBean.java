/*
 * Wraps post search results, parsed from a JSON object whose "list" key holds the matching posts.
 * Each Post holds just enough to show a result row: thread id, forum id, subject and author.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 搜索帖子的结果
 */
public class SearchResultBean {
    private List<Post> list;

    /**
     * Null when the response lacks "list"; callers must handle that before iterating.
     */
    public List<Post> getList() {
        return list;
    }

    /**
     * Static nested type so Gson can build it without an outer instance.
     */
    public static class Post {
        private String tid;
        private String fid;
        private String subject;
        private String author;

        public String getTid() {
            return tid;
        }

        public String getFid() {
            return fid;
        }

        public String getSubject() {
            return subject;
        }

        public String getAuthor() {
            return author;
        }
    }
}
