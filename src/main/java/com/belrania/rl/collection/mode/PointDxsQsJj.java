/*
 * Builds a point from a SpecialRecorder, keeping its location, its type fields and three text
 * values (name, legitimate, prohibit), and turns it back into a recorder with toRecorder. The
 * constructor picks the values out of the attribute list by field name and normalizes the
 * legitimate/prohibit pair. checkDataRight validates that same pair and may clear prohibit.
 */
package com.belrania.rl.collection.mode;

import com.belrania.develop.design.helper.Helper;

public class PointDxsQsJj extends PointInformation {

    private String name;//名称
    private String legitimate;//是否经批准
    private String prohibit;//是否已查处

    public PointDxsQsJj(SpecialRecorder recorder) {
        super(recorder.getLocation());
        this.setSpecTypeName(recorder.getSpecTypeName());
        this.setSpecTypeCode(recorder.getSpecTypeCode());
        this.setSpecParentType(recorder.getSpecParentType());
        // 1. 获取需要的属性
        for (SpecialAttribute attribute : recorder.getAttributes()) {
            // Matching is exact on the field name. Other fields are ignored, and a repeated field
            // keeps its last value.
            if (attribute.getField().getField().contentEquals("name")) {
                //名称
                name = attribute.getField().getValue();
            } else if (attribute.getField().getField().contentEquals("legitimate")) {
                //是否经批准
                legitimate = attribute.getField().getValue();
            } else if (attribute.getField().getField().contentEquals("prohibit")) {
                //是否已查处
                prohibit = attribute.getField().getValue();
            }
        }
        // An empty legitimate clears both values. Otherwise an empty prohibit becomes "", and
        // prohibit is also cleared when legitimate parses true. Boolean.valueOf is true only for
        // "true" in any case, so legitimate "false" with prohibit "true" keeps "true".
        if (Helper.isEmpty(legitimate)) {
            legitimate = "";
            prohibit = "";
        } else if (Helper.isEmpty(prohibit)) {
            prohibit = "";
        } else if (Boolean.valueOf(legitimate)) { //真
            prohibit = "";
        }
    }

    public SpecialRecorder toRecorder() {
        SpecialRecorder recorder = new SpecialRecorder(this);
        recorder.setSpecTypeName(this.getSpecTypeName());
        recorder.setSpecTypeCode(this.getSpecTypeCode());
        recorder.setSpecParentType(this.getSpecParentType());
        //name
        SpecialAttribute nameAttr = new SpecialAttribute();
        nameAttr.setType("text");
        nameAttr.setNotNull(false);
        nameAttr.setTitle("名称");
        // name is not normalized, so it stays null when the source recorder had no name attribute.
        nameAttr.setField(new SpecialField("name", name));
        recorder.getAttributes().add(nameAttr);
        //legitimate
        SpecialAttribute legitimateAttr = new SpecialAttribute();
        legitimateAttr.setType("boolean");
        legitimateAttr.setNotNull(true);
        legitimateAttr.setTitle("是否经批准");
        // valueTo here and valueFrom on prohibit link the two boolean attributes to each other by
        // field name.
        legitimateAttr.setValueTo("prohibit");
        legitimateAttr.setField(new SpecialField("legitimate", legitimate));
        recorder.getAttributes().add(legitimateAttr);
        //prohibit
        SpecialAttribute prohibitAttr = new SpecialAttribute();
        prohibitAttr.setType("boolean");
        prohibitAttr.setNotNull(true);
        prohibitAttr.setTitle("是否已查处");
        prohibitAttr.setValueFrom("legitimate");
        prohibitAttr.setField(new SpecialField("prohibit", prohibit));
        recorder.getAttributes().add(prohibitAttr);
        return recorder;
    }

    @Override
    public String checkDataRight() {
        // Returns the message for the first missing choice, or null when the data is valid. For
        // example, legitimate "true" passes and clears prohibit, while "false" with an empty
        // prohibit returns the second message.
        if (Helper.isEmpty(legitimate)) {
            return "请选择是否经批准";
        }
        if (Boolean.valueOf(legitimate)) { //真
            prohibit = "";
        } else if (Helper.isEmpty(prohibit)) {
            return "请选择是否已查处";
        }
        return null;
    }
}
