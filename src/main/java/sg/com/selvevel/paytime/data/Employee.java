/*
 * Holds one employee's identifiers, name, job title, organization unit, picture flag and working
 * locations as a plain data object that Gson fills from JSON under the keys given in the
 * SerializedName annotations. Every field is read and written only through its getter and setter
 * pair.
 */
package sg.com.selvevel.paytime.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Employee {
    @SerializedName("EmployeeID")
    private String EmployeeID;

    @SerializedName("LocalEmployeeID")
    private String LocalEmployeeID;

    @SerializedName("FullName")
    private String FullName;

    @SerializedName("JobTitle")
    private String JobTitle;

    @SerializedName("DirectOrganizationUnit")
    private String DirectOrganizationUnit;

    /**
     * Boxed, so it is null when the JSON has no such key; callers that unbox it directly would
     * then throw a NullPointerException.
     */
    @SerializedName("HasPicture")
    private Boolean HasPicture;

    /**
     * Stays null when the key is missing, and holds an empty list only when the JSON has an empty
     * array, so callers must handle both cases.
     */
    @SerializedName("WorkingLocations")
    private List<WorkingLocation> WorkingLocations;

    public String getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public String getLocalEmployeeID() {
        return LocalEmployeeID;
    }

    public void setLocalEmployeeID(String localEmployeeID) {
        LocalEmployeeID = localEmployeeID;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getDirectOrganizationUnit() {
        return DirectOrganizationUnit;
    }

    public void setDirectOrganizationUnit(String directOrganizationUnit) {
        DirectOrganizationUnit = directOrganizationUnit;
    }

    public Boolean getHasPicture() {
        return HasPicture;
    }

    public void setHasPicture(Boolean hasPicture) {
        HasPicture = hasPicture;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * employee's data too.
     */
    public List<WorkingLocation> getWorkingLocations() {
        return WorkingLocations;
    }

    public void setWorkingLocations(List<WorkingLocation> workingLocations) {
        WorkingLocations = workingLocations;
    }
}
