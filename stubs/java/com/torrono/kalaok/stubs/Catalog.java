/*
 * Part of the stand-in for the KalaOK app's server, which can't be had: the catalog that every
 * reply is computed from (read from stubs/catalog.json), the users' favourites (in memory), and the
 * answer to each request the app's screens send. Replies are maps and lists that StandInServer
 * turns into JSON.
 */
package com.torrono.kalaok.stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

final class Catalog {

    static final class Song {
        String code, name, spell;
        Singer singer;
    }

    static final class Singer {
        String id, name, spell, type;
        boolean recommended;
    }

    /** A list of songs with a topic code: a fixed list, a topic (kind = topic class) or a concert (kind = concert type). */
    static final class Topic {
        String code, name, kind;
        boolean concert;
        List<Song> songs = new ArrayList<>();
    }

    private final String base;
    private final String marquee;
    private final Map<String, Song> songs = new LinkedHashMap<>();
    private final Map<String, Singer> singers = new LinkedHashMap<>();
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Map<String, List<String>> recommend = new HashMap<>();
    private final Map<String, List<String>> firstFavorites = new HashMap<>();
    /** user → type (song, singer, topic) → codes, in the order they were added */
    private final Map<String, Map<String, Set<String>>> favorites = new HashMap<>();
    private final Random random = new Random();

    /** base: the server's own address, "http://127.0.0.1:<port>", for the image and media URLs. */
    Catalog(String path, String base) throws Exception {
        this.base = base;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        marquee = data.getString("marquee");
        for (JSONArray r : rows(data, "singers")) {
            Singer s = new Singer();
            s.id = r.getString(0);
            s.name = r.getString(1);
            s.spell = r.getString(2);
            s.type = r.getString(3);
            s.recommended = r.getInt(4) == 1;
            singers.put(s.id, s);
        }
        List<Song> numbered = new ArrayList<>();
        for (JSONArray r : rows(data, "songs")) {
            Song s = new Song();
            s.code = r.getString(0);
            s.name = r.getString(1);
            s.spell = r.getString(2);
            s.singer = singers.get(r.getString(3));
            songs.put(s.code, s);
            numbered.add(s);
        }
        for (String part : new String[] {"lists", "topics", "concerts"}) {
            for (JSONArray r : rows(data, part)) {
                Topic t = new Topic();
                t.code = r.getString(0);
                t.name = r.getString(1);
                t.kind = r.length() > 3 ? r.getString(2) : "";
                t.concert = part.equals("concerts");
                // songs: numbers into the song table, "a-b" for a range
                for (String range : r.getString(r.length() - 1).split(",")) {
                    String[] ends = range.split("-");
                    int last = Integer.parseInt(ends[ends.length - 1]);
                    for (int n = Integer.parseInt(ends[0]); n <= last; n++) {
                        t.songs.add(numbered.get(n - 1));
                    }
                }
                topics.put(t.code, t);
            }
        }
        JSONObject rec = data.getJSONObject("recommend");
        for (Iterator<String> keys = rec.keys(); keys.hasNext(); ) {
            String key = keys.next();
            recommend.put(key, strings(rec.getJSONArray(key)));
        }
        JSONObject fav = data.getJSONObject("favorites");
        for (Iterator<String> types = fav.keys(); types.hasNext(); ) {
            String type = types.next();
            firstFavorites.put(type, strings(fav.getJSONArray(type)));
        }
    }

    private static List<JSONArray> rows(JSONObject data, String name) throws Exception {
        JSONArray a = data.getJSONArray(name);
        List<JSONArray> rows = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            rows.add(a.getJSONArray(i));
        }
        return rows;
    }

    private static List<String> strings(JSONArray a) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return list;
    }

    /** The reply to a request at uri (without the leading '/'). */
    Map<String, Object> answer(String uri, JSONObject q) {
        String user = q.optString("user_id", "");
        switch (uri) {
            case "user/login_auto":
                return reply(0);
            case "form/get_recommend":
                return recommend(q.optString("recommend_page"), q.optInt("recommend_area"), q.optString("type"));
            case "favorite/add":
            case "favorite/delete":
                return changeFavorite(user, q.optString("type"), q.optString("fav_code"), uri.endsWith("add"));
            case "favorite/query":
                return queryFavorites(user, q);
            case "music/query_topic": {
                String kind = q.optString("topic_class");
                return page(q, filter(topics.values(), t -> !t.concert && !t.kind.isEmpty() && t.kind.equals(kind)),
                        "topic_info", this::topicJson);
            }
            case "music/query_list": {
                Topic t = topics.get(q.optString("topic_code"));
                if (t == null) {
                    return reply(1);
                }
                String key = q.optString("spell_key");
                return page(q, filter(t.songs, s -> matches(s.name, s.spell, key)), "song_info", this::songJson);
            }
            case "music/query_list_from_id":
                return oneSong(songs.get(q.optString("media_code")));
            case "music/get_song_rand":
                return oneSong(new ArrayList<>(songs.values()).get(random.nextInt(songs.size())));
            case "music/search_singer": {
                String type = q.optString("type"), key = q.optString("spell_key");
                return page(q, filter(singers.values(), s -> (type.isEmpty() || type.equals("all") || type.equals(s.type)
                        || type.equals("recommend") && s.recommended) && matches(s.name, s.spell, key)),
                        "singer_info", this::singerJson);
            }
            case "music/search_song": {
                String key = q.optString("spell_key");
                return page(q, filter(songs.values(), s -> matches(s.name, s.spell, key)), "song_info", this::songJson);
            }
            case "music/search_words_num": {
                int n = q.optInt("words_num");
                return page(q, filter(songs.values(), s -> s.name.codePointCount(0, s.name.length()) == n),
                        "song_info", this::songJson);
            }
            case "music/get_song_from_singer": {
                Singer singer = singers.get(q.optString("singer_id"));
                if (singer == null) {
                    return reply(1);
                }
                return page(q, filter(songs.values(), s -> s.singer == singer), "song_info", this::songJson);
            }
            case "concert/query": {
                String type = q.optString("type"), title = q.optString("title");
                return page(q, filter(topics.values(), t -> t.concert && (type.isEmpty() || type.equals(t.kind))
                        && t.name.contains(title)), "concert_info", this::concertJson);
            }
            case "music/intelligent-recommend":
                return related(songs.get(q.optString("code")), q.optInt("length", 10));
            default:
                return reply(1);
        }
    }

    /** Pinyin initials starting with key (any case), or a name holding it; an empty key matches all. */
    private static boolean matches(String name, String spell, String key) {
        key = key.trim();
        return key.isEmpty() || spell.startsWith(key.toLowerCase()) || name.contains(key);
    }

    private static <T> List<T> filter(Iterable<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (keep.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    static Map<String, Object> reply(int result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        return m;
    }

    /**
     * One page of a list. The page asked for is kept inside 1..page_count, and that page is echoed;
     * page_count is at least 1, so an empty list is page 1 of 1 (the screens' "previous" from page 1
     * asks for page_count, which is then never 0).
     */
    private <T> Map<String, Object> page(JSONObject q, List<T> all, String key, Function<T, Map<String, Object>> json) {
        int row = Math.max(1, q.optInt("page_row", 10));
        int count = Math.max(1, (all.size() + row - 1) / row);
        int page = Math.min(Math.max(1, q.optInt("page_code", 1)), count);
        List<Map<String, Object>> items = new ArrayList<>();
        for (T t : all.subList(Math.min(all.size(), (page - 1) * row), Math.min(all.size(), page * row))) {
            items.add(json.apply(t));
        }
        Map<String, Object> m = reply(0);
        m.put("page_code", page);
        m.put("page_count", count);
        m.put(key, items);
        return m;
    }

    private Map<String, Object> oneSong(Song s) {
        if (s == null) {
            return reply(1);
        }
        Map<String, Object> m = reply(0);
        m.put("song_info", songJson(s));
        return m;
    }

    /** Up to length other songs: the same singer's first, then those sharing a list with the song. */
    private Map<String, Object> related(Song song, int length) {
        Set<Song> found = new LinkedHashSet<>();
        if (song != null) {
            found.addAll(filter(songs.values(), s -> s.singer == song.singer));
            for (Topic t : topics.values()) {
                if (t.songs.contains(song)) {
                    found.addAll(t.songs);
                }
            }
            found.remove(song);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Song s : found) {
            if (items.size() >= length) {
                break;
            }
            items.add(songJson(s));
        }
        Map<String, Object> m = reply(0);
        m.put("song_info", items);
        return m;
    }

    String media(String code, String kind) {
        return base + "/media/" + code + "_" + kind + ".ts";
    }

    String image(String name) {
        return base + "/img/" + name + ".png";
    }

    private Map<String, Object> songJson(Song s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("media_code", s.code);
        m.put("media_name", s.name);
        m.put("singer_name", s.singer.name);
        m.put("stero_media_url", media(s.code, "stereo"));
        m.put("single_media_url", media(s.code, "single"));
        m.put("fee_value", 0);
        return m;
    }

    private Map<String, Object> singerJson(Singer s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("singer_id", s.id);
        m.put("singer_name", s.name);
        m.put("singer_desc", "");
        m.put("singer_picture", image(s.id));
        return m;
    }

    private Map<String, Object> topicJson(Topic t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("topic_code", t.code);
        m.put("topic_name", t.name);
        m.put("topic_picture", image(t.code));
        m.put("topic_desc", "");
        m.put("topic_detail", "");
        return m;
    }

    private Map<String, Object> concertJson(Topic t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", t.code);
        m.put("type", t.kind);
        m.put("title", t.name);
        m.put("thumb", image(t.code));
        return m;
    }

    /**
     * The entries of one page/area/type. Each names a song ("song:code") or a topic or concert
     * ("topic:code"); the element is that item's picture (image), its video (video, a topic's
     * first song) or the marquee text (text).
     */
    private Map<String, Object> recommend(String page, int area, String type) {
        List<String> refs = recommend.get(page + "/" + area + "/" + type);
        if (refs == null) {
            return reply(1);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (String ref : refs) {
            String code = ref.substring(ref.indexOf(':') + 1);
            Topic topic = ref.startsWith("topic:") ? topics.get(code) : null;
            List<Map<String, String>> props = new ArrayList<>();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", items.size() + 1);
            m.put("show_sn", items.size() + 1);
            m.put("show_type", type);
            if (type.equals("image")) {
                m.put("element", image(code));
                props.add(property("focus_image_url", image(code + "_focus")));
            } else if (type.equals("video")) {
                m.put("element", media(topic == null ? code : topic.songs.get(0).code, "stereo"));
            } else {
                m.put("element", marquee);
            }
            if (topic == null) {
                props.add(property("song_id", code));
            } else {
                props.add(property("topic_id", code));
                props.add(property("title", topic.name));
            }
            m.put("property_info", props);
            items.add(m);
        }
        Map<String, Object> m = reply(0);
        m.put("recommend_info", items);
        return m;
    }

    private static Map<String, String> property(String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        return m;
    }

    /** A user's favourite codes of one type; a new user starts with the catalog's "favorites". */
    private Set<String> favorites(String user, String type) {
        return favorites.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(type,
                t -> new LinkedHashSet<>(firstFavorites.getOrDefault(t, Arrays.asList())));
    }

    private boolean known(String type, String code) {
        switch (type) {
            case "song":
                return songs.containsKey(code);
            case "singer":
                return singers.containsKey(code);
            case "topic":
                return topics.containsKey(code);
            default:
                return false;
        }
    }

    /** Adds (once) or removes a favourite; result 1 for an unknown code, or a removal of one that isn't there. */
    private synchronized Map<String, Object> changeFavorite(String user, String type, String code, boolean add) {
        if (!known(type, code)) {
            return reply(1);
        }
        Set<String> codes = favorites(user, type);
        if (add) {
            codes.add(code);
            return reply(0);
        }
        return reply(codes.remove(code) ? 0 : 1);
    }

    private synchronized Map<String, Object> queryFavorites(String user, JSONObject q) {
        String type = q.optString("type");
        Map<String, Object> m;
        if (type.equals("song")) {
            m = page(q, new ArrayList<>(favorites(user, type)), "song_info", c -> songJson(songs.get(c)));
        } else if (type.equals("singer")) {
            m = page(q, new ArrayList<>(favorites(user, type)), "singer_info", c -> singerJson(singers.get(c)));
        } else if (type.equals("topic")) {
            m = page(q, new ArrayList<>(favorites(user, type)), "topic_info", c -> topicJson(topics.get(c)));
        } else {
            m = reply(1);
        }
        m.put("type", type);
        return m;
    }
}
