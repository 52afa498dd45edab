/*
 * Response model for one exam's per-subject scores; getDatas stores the result of
 * Utils.createArrayNull back into the field. Each subject score is kept as a string, exactly as
 * received, and is never parsed.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 学生一次考试的各科成绩
 */
public class ScoreUserDetails extends JustForResultCodeJSX {

    private ArrayList<ScoreUserDetailsDomain> Datas;

    public ArrayList<ScoreUserDetailsDomain> getDatas() {
        return Datas = Utils.createArrayNull(Datas);
    }

    /**
     * 一科的成绩
     */
    public static class ScoreUserDetailsDomain {
        private String Name;// 科目
        private String Score;// 成绩

        public String getName() {
            return Name;
        }

        public String getScore() {
            return Score;
        }
    }
}
