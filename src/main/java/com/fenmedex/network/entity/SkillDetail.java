package com.fenmedex.network.entity;

/**
 * The service an order is placed for. classify 1 is a video service.
 */
public class SkillDetail {
    private Detail skillDetail;

    public Detail getSkillDetail() {
        return skillDetail;
    }

    public void setSkillDetail(Detail skillDetail) {
        this.skillDetail = skillDetail;
    }

    public static class Detail {
        private int classify;

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }
    }
}
