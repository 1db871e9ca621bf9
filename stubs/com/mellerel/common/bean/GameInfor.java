// Stand-in for the aggregation host's role report bean.
package com.mellerel.common.bean;

public class GameInfor {
    private final String role_name, role_id, role_level, power_value, service_id, service_name;

    public GameInfor(String role_name, String role_id, String role_level, String power_value,
                     String service_id, String service_name) {
        this.role_name = role_name;
        this.role_id = role_id;
        this.role_level = role_level;
        this.power_value = power_value;
        this.service_id = service_id;
        this.service_name = service_name;
    }

    public String getRole_name() { return role_name; }
    public String getRole_id() { return role_id; }
    public String getRole_level() { return role_level; }
    public String getPower_value() { return power_value; }
    public String getService_id() { return service_id; }
    public String getService_name() { return service_name; }
}
