/*
 * Names one freight template by id and templateName. Both fields are public and mirrored by
 * read-only getters.
 */
package com.fenmedex.network.response.order;

/**
 * 运费模版 in FreightModelsResponse.doveInfoFreightTemplateExpBeanList.
 */
public class FreightModel {
    public int id;
    public String templateName;

    public int getId() {
        return id;
    }

    public String getTemplateName() {
        return templateName;
    }
}
