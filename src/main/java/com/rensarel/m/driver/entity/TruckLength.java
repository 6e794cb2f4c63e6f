/*
 * Holds one truck-length choice: a label and its value.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class TruckLength extends BaseEntity{
    /**
     * {"text":"4.2米","value":"4.2"}
     * {"text":"4.8米","value":"4.8"}
     * {"text":"6.8米","value":"6.8"}
     * {"text":"9.6米","value":"9.6"}
     * {"text":"13米","value":"13.0"}
     * {"text":"其他","value":"0"}
     */

    public String text;
    /**
     * Compare as text: "13.0" and "13" are different strings.
     */
    public String value;

}
