/*
 * Models a response envelope of an int code, a message and a DataBean payload. DataBean groups
 * level, reward, hint, scroll-message and subject data, with each sub-object in its own nested
 * type. Data moves one way: setters or field-based population fill the beans, and readers walk
 * from getData() down into the nested objects. No method computes, validates or links values. An
 * absent object or list stays null and an absent number stays 0 or false; the one exception is
 * ShowVideoRed.cash, which starts at -1.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested type, so Java computes one from each
 * class's members. Adding, removing or retyping a field makes previously serialized copies fail to
 * read back.
 */
public class QuestionEntity implements Serializable {

    /**
     * code is kept exactly as set; nothing here gives meaning to its values or ties a given code
     * to data being null.
     */
    private int code;
    /**
     * data stays null until setData is called, so a reader must check getData() before calling any
     * of the nested getters.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The question payload. Its nested types are static. Every nested type is
     * Serializable, because serializing DataBean also serializes the objects it holds.
     */
    public static class DataBean implements Serializable {

        /**
         * The gamer accessors come before the field declarations; Java resolves fields regardless
         * of their position, so this order changes nothing.
         */
        public String getGamer() {
            return gamer;
        }

        public void setGamer(String gamer) {
            this.gamer = gamer;
        }

        private int all_stars;
        /**
         * chapter_info is reached through getChapterInfo and setChapterInfo, so bean introspection
         * names the property chapterInfo, while field-based access uses chapter_info.
         */
        private ChapterInfo chapter_info;
        /**
         * A String here, as in AnswerEntity, but an int in SubmitAnswerEntity.DataBean.
         */
        private String continuous_win;
        /**
         * This cover_url is separate from SubjectInfoBean's cover_url; setting one leaves the
         * other unchanged.
         */
        private String cover_url;
        private String gamer;
        private int game_level;
        /**
         * if_hard is read by both isIf_hard and getIf_hard, so the two getters always agree.
         */
        private boolean if_hard;
        private int next_extract;
        private int novice_extract_num;
        private String next_url;
        private int next_luck_level;
        private BzspIconBean bzsp_icon;
        private String force_toast_msg;
        private int force_video;
        /**
         * The field name, its getter name and its setter name all differ; see
         * getForce_video_scroll_msg below.
         */
        private ForceVideoScroll force_scroll;
        private NpcTipsInfo npc_tips_info;
        /**
         * Stays null until set. A null list and an empty list are distinct states, so a reader
         * iterating it has to handle both.
         */
        private List<ScrollMsgListBean> scroll_msg_list;
        private int novice_extract;
        private int can_luck;
        private int can_luck_level;
        /**
         * next_subject_info and subject_info use different types. SubjectInfoBean adds cover_url
         * and content_type, and its error answers carry wrong_mask, so one cannot be assigned to
         * the other.
         */
        private NextSubjectInfoBean next_subject_info;
        private String question_id;
        private String show_novice_desc;
        private int show_novice_extract;
        /**
         * Held separately from next_subject_info; setting one never updates the other.
         */
        private SubjectInfoBean subject_info;
        private int total_game_count;
        private String music_id;
        private DayIcon day_icon;

        /**
         * Holds a static nested class instance, so a JSON mapper can create it on its own.
         */
        private ShowVideoRed show_video_red;

        //视频答题

        private String right_answer;

        public BzspIconBean getBzsp_icon() {
            return bzsp_icon;
        }

        public void setBzsp_icon(BzspIconBean bzsp_icon) {
            this.bzsp_icon = bzsp_icon;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getNext_url() {
            return next_url;
        }

        public void setNext_url(String next_url) {
            this.next_url = next_url;
        }

        public String getForce_toast_msg() {
            return force_toast_msg;
        }

        public void setForce_toast_msg(String force_toast_msg) {
            this.force_toast_msg = force_toast_msg;
        }

        /**
         * The getter is named getForce_video_scroll_msg but reads force_scroll, and the setter is
         * setForce_scroll. JavaBeans introspection therefore sees a read-only
         * force_video_scroll_msg and a write-only force_scroll, while code working on field names
         * sees only force_scroll.
         */
        public ForceVideoScroll getForce_video_scroll_msg() {
            return force_scroll;
        }

        public void setForce_scroll(ForceVideoScroll force_scroll) {
            this.force_scroll = force_scroll;
        }

        public int getForce_video() {
            return force_video;
        }

        public void setForce_video(int force_video) {
            this.force_video = force_video;
        }

        public NpcTipsInfo getNpc_tips_info() {
            return npc_tips_info;
        }

        public void setNpc_tips_info(NpcTipsInfo npc_tips_info) {
            this.npc_tips_info = npc_tips_info;
        }

        /**
         * The camelCase accessor names do not follow the snake_case field; renaming either side
         * changes which property name bean-based tools report.
         */
        public ChapterInfo getChapterInfo() {
            return chapter_info;
        }

        public void setChapterInfo(ChapterInfo chapter_info) {
            this.chapter_info = chapter_info;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this DataBean.
         */
        public List<ScrollMsgListBean> getScroll_msg_list() {
            return scroll_msg_list;
        }

        public void setScroll_msg_list(List<ScrollMsgListBean> scroll_msg_list) {
            this.scroll_msg_list = scroll_msg_list;
        }

        /**
         * Reads the same field as getIf_hard below, and setIf_hard is the only writer.
         */
        public boolean isIf_hard() {
            return if_hard;
        }


        public int getAll_stars() {
            return all_stars;
        }

        public void setAll_stars(int all_stars) {
            this.all_stars = all_stars;
        }

        public int getNovice_extract_num() {
            return novice_extract_num;
        }

        public void setNovice_extract_num(int novice_extract_num) {
            this.novice_extract_num = novice_extract_num;
        }

        public int getNovice_extract() {
            return novice_extract;
        }

        public void setNovice_extract(int novice_extract) {
            this.novice_extract = novice_extract;
        }

        public String getContinuous_win() {
            return continuous_win;
        }

        public void setContinuous_win(String continuous_win) {
            this.continuous_win = continuous_win;
        }

        public int getCan_luck() {
            return can_luck;
        }

        public void setCan_luck(int can_luck) {
            this.can_luck = can_luck;
        }

        public int getCan_luck_level() {
            return can_luck_level;
        }

        public void setCan_luck_level(int can_luck_level) {
            this.can_luck_level = can_luck_level;
        }

        public int getGame_level() {
            return game_level;
        }

        public void setGame_level(int game_level) {
            this.game_level = game_level;
        }

        public int getNext_extract() {
            return next_extract;
        }

        public void setNext_extract(int next_extract) {
            this.next_extract = next_extract;
        }

        public int getNext_luck_level() {
            return next_luck_level;
        }

        public void setNext_luck_level(int next_luck_level) {
            this.next_luck_level = next_luck_level;
        }

        public NextSubjectInfoBean getNext_subject_info() {
            return next_subject_info;
        }

        public void setNext_subject_info(NextSubjectInfoBean next_subject_info) {
            this.next_subject_info = next_subject_info;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }


        public String getShow_novice_desc() {
            return show_novice_desc;
        }

        public void setShow_novice_desc(String show_novice_desc) {
            this.show_novice_desc = show_novice_desc;
        }

        public int getShow_novice_extract() {
            return show_novice_extract;
        }

        public void setShow_novice_extract(int show_novice_extract) {
            this.show_novice_extract = show_novice_extract;
        }

        /**
         * A second getter for if_hard with a get prefix; it returns the same value as isIf_hard.
         */
        public boolean getIf_hard() {
            return if_hard;
        }

        public void setIf_hard(boolean if_hard) {
            this.if_hard = if_hard;
        }

        public SubjectInfoBean getSubject_info() {
            return subject_info;
        }

        public void setSubject_info(SubjectInfoBean subject_info) {
            this.subject_info = subject_info;
        }

        public int getTotal_game_count() {
            return total_game_count;
        }

        public void setTotal_game_count(int total_game_count) {
            this.total_game_count = total_game_count;
        }

        public String getMusic_id() {
            return music_id;
        }

        public void setMusic_id(String music_id) {
            this.music_id = music_id;
        }

        public DayIcon getDay_icon() {
            return day_icon;
        }

        public void setDay_icon(DayIcon day_icon) {
            this.day_icon = day_icon;
        }

        public ShowVideoRed getShow_video_red() {
            return show_video_red;
        }

        public void setShow_video_red(ShowVideoRed show_video_red) {
            this.show_video_red = show_video_red;
        }

        /**
         * Returned exactly as set, or null when the payload carried no right_answer.
         */
        public String getRight_answer() {
            return right_answer;
        }

        public void setRight_answer(String right_answer) {
            this.right_answer = right_answer;
        }

        /**
         * Both chapters are plain Strings, and no ordering or relation between cur_chapter and
         * next_chapter is enforced.
         */
        public static class ChapterInfo implements Serializable {

            private String cur_chapter;
            private String next_chapter;

            public String getCur_chapter() {
                return cur_chapter;
            }

            public void setCur_chapter(String cur_chapter) {
                this.cur_chapter = cur_chapter;
            }

            public String getNext_chapter() {
                return next_chapter;
            }

            public void setNext_chapter(String next_chapter) {
                this.next_chapter = next_chapter;
            }
        }

        /**
         * Carries the same members as SubjectInfoBean except cover_url and content_type, and its
         * error answers are ErrorAnswerBean items without wrong_mask.
         */
        public static class NextSubjectInfoBean implements Serializable {

            /**
             * get_id and set_id give bean introspection the property name _id, the same as the
             * field.
             */
            private String _id;
            private String artist;
            /**
             * Timestamps are kept as unparsed Strings; their format is whatever the setter was
             * given, and nothing here turns them into dates.
             */
            private String create_time;
            private int fixed_order;
            private String last_unline_time;
            private String last_update_time;
            private String play_url;
            private String question;
            /**
             * score and status are stored without range checks and default to 0 when never set.
             */
            private int score;
            private int status;
            private String subject_name;
            private List<ErrorAnswerBean> error_answer;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getArtist() {
                return artist;
            }

            public void setArtist(String artist) {
                this.artist = artist;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getFixed_order() {
                return fixed_order;
            }

            public void setFixed_order(int fixed_order) {
                this.fixed_order = fixed_order;
            }

            public String getLast_unline_time() {
                return last_unline_time;
            }

            public void setLast_unline_time(String last_unline_time) {
                this.last_unline_time = last_unline_time;
            }

            public String getLast_update_time() {
                return last_update_time;
            }

            public void setLast_update_time(String last_update_time) {
                this.last_update_time = last_update_time;
            }

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public void setSubject_name(String subject_name) {
                this.subject_name = subject_name;
            }

            /**
             * Returns the stored list reference, so changes through it show up in this bean.
             */
            public List<ErrorAnswerBean> getError_answer() {
                return error_answer;
            }

            public void setError_answer(List<ErrorAnswerBean> error_answer) {
                this.error_answer = error_answer;
            }

            /**
             * Holds only an id and a name, unlike ErrorAnswerBeanX, which also has wrong_mask.
             */
            public static class ErrorAnswerBean implements Serializable {

                private String answer_id;
                private String answer_name;

                public String getAnswer_id() {
                    return answer_id;
                }

                public void setAnswer_id(String answer_id) {
                    this.answer_id = answer_id;
                }

                public String getAnswer_name() {
                    return answer_name;
                }

                public void setAnswer_name(String answer_name) {
                    this.answer_name = answer_name;
                }
            }
        }

        /**
         * A superset of NextSubjectInfoBean: it adds cover_url and content_type and uses
         * ErrorAnswerBeanX for its error answers.
         */
        public static class SubjectInfoBean implements Serializable {

            private String _id;
            private String artist;
            private String cover_url;
            private String create_time;
            private int fixed_order;
            private String last_unline_time;
            private String last_update_time;
            private String play_url;
            private String question;
            private int score;
            private int status;
            private String subject_name;
            /**
             * content_type is stored as any String, with no set of allowed values checked here.
             */
            private String content_type;
            /**
             * Each entry is an ErrorAnswerBeanX, so wrong_mask is available for every error answer
             * of this subject.
             */
            private List<ErrorAnswerBeanX> error_answer;

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getArtist() {
                return artist;
            }

            public void setArtist(String artist) {
                this.artist = artist;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getFixed_order() {
                return fixed_order;
            }

            public void setFixed_order(int fixed_order) {
                this.fixed_order = fixed_order;
            }

            public String getLast_unline_time() {
                return last_unline_time;
            }

            public void setLast_unline_time(String last_unline_time) {
                this.last_unline_time = last_unline_time;
            }

            public String getLast_update_time() {
                return last_update_time;
            }

            public void setLast_update_time(String last_update_time) {
                this.last_update_time = last_update_time;
            }

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public void setSubject_name(String subject_name) {
                this.subject_name = subject_name;
            }

            /**
             * Returns the live list, so a caller that changes it changes this subject too.
             */
            public List<ErrorAnswerBeanX> getError_answer() {
                return error_answer;
            }

            public void setError_answer(List<ErrorAnswerBeanX> error_answer) {
                this.error_answer = error_answer;
            }

            /**
             * Adds wrong_mask to the id and name fields of ErrorAnswerBean; the fields share names
             * and types with AnswerModule.
             */
            public static class ErrorAnswerBeanX implements Serializable {

                private String answer_id;
                private String answer_name;
                /**
                 * Defaults to 0 when the source has no wrong_mask, which cannot be told apart from
                 * an explicit 0.
                 */
                private int wrong_mask;

                public int getWrong_mask() {
                    return wrong_mask;
                }

                public void setWrong_mask(int wrong_mask) {
                    this.wrong_mask = wrong_mask;
                }

                public String getAnswer_id() {
                    return answer_id;
                }

                public void setAnswer_id(String answer_id) {
                    this.answer_id = answer_id;
                }

                public String getAnswer_name() {
                    return answer_name;
                }

                public void setAnswer_name(String answer_name) {
                    this.answer_name = answer_name;
                }
            }
        }

        /**
         * An int flag plus two Strings, all stored as given with no relation enforced between
         * them.
         */
        public static class BzspIconBean implements Serializable {
            private int bzsp;
            private String title;
            private String toast;

            public int getBzsp() {
                return bzsp;
            }

            public void setBzsp(int bzsp) {
                this.bzsp = bzsp;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getToast() {
                return toast;
            }

            public void setToast(String toast) {
                this.toast = toast;
            }
        }

        /**
         * Has the same head and msg members as ScrollMsgListBean but is a distinct type, so an
         * instance of one cannot be used where the other is expected.
         */
        public static class ForceVideoScroll implements Serializable {
            private String head;
            private String msg;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }

        /**
         * The boolean fields already start with is_, so their getters become isIs_unlocked and
         * isIs_skip and bean introspection names the properties is_unlocked and is_skip.
         */
        public static class NpcTipsInfo implements Serializable {

            private String effect_type;
            private boolean is_unlocked;
            /**
             * tips_time is an int stored without range checks, and it is 0 when never set.
             */
            private int tips_time;
            private String npc_tips;
            private boolean is_skip;

            public String getEffect_type() {
                return effect_type;
            }

            public void setEffect_type(String effect_type) {
                this.effect_type = effect_type;
            }

            public boolean isIs_unlocked() {
                return is_unlocked;
            }

            public void setIs_unlocked(boolean is_unlocked) {
                this.is_unlocked = is_unlocked;
            }

            public int getTips_time() {
                return tips_time;
            }

            public void setTips_time(int tips_time) {
                this.tips_time = tips_time;
            }

            public String getNpc_tips() {
                return npc_tips;
            }

            public void setNpc_tips(String npc_tips) {
                this.npc_tips = npc_tips;
            }

            public boolean isIs_skip() {
                return is_skip;
            }

            public void setIs_skip(boolean is_skip) {
                this.is_skip = is_skip;
            }
        }


        /**
         * The element type of DataBean.scroll_msg_list, with the same two members as
         * ForceVideoScroll.
         */
        public static class ScrollMsgListBean implements Serializable {
            private String head;
            private String msg;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }

        /**
         * icon_status is an int defaulting to 0, and bottom_desc stays null until set.
         */
        public static class DayIcon implements Serializable {
            private String bottom_desc;
            private int icon_status;

            public String getBottom_desc() {
                return bottom_desc;
            }

            public void setBottom_desc(String bottom_desc) {
                this.bottom_desc = bottom_desc;
            }

            public int getIcon_status() {
                return icon_status;
            }

            public void setIcon_status(int icon_status) {
                this.icon_status = icon_status;
            }
        }

        /**
         * Static like its sibling types, so a JSON mapper builds it through its no-argument
         * constructor and the field initializers below run.
         */
        public static class ShowVideoRed implements Serializable {

            /**
             * false when never set.
             */
            private boolean ad_video_flag;
            /**
             * video_cash is separate from cash below: it defaults to 0, while cash defaults to -1.
             */
            private double video_cash;
            /**
             * A long, matching AnswerEntity.gold_coin.
             */
            private long gold_coin;
            /**
             * Starting at -1 rather than 0 separates never-set from an explicit 0. For example,
             * new ShowVideoRed().getCash() returns -1 until setCash(0) makes it 0. Standard Java
             * deserialization restores the stored value instead of rerunning this initializer.
             */
            private double cash = -1;

            public boolean isAd_video_flag() {
                return ad_video_flag;
            }

            public void setAd_video_flag(boolean ad_video_flag) {
                this.ad_video_flag = ad_video_flag;
            }

            public double getVideo_cash() {
                return video_cash;
            }

            public void setVideo_cash(double video_cash) {
                this.video_cash = video_cash;
            }

            public long getGold_coin() {
                return gold_coin;
            }

            public void setGold_coin(long gold_coin) {
                this.gold_coin = gold_coin;
            }

            public double getCash() {
                return cash;
            }

            public void setCash(double cash) {
                this.cash = cash;
            }
        }
    }

}
