/*
 * Holds one member's name, last name, score, image string and member id, all set through the
 * constructor. UserID and EmailId are not constructor arguments: EmailId stays null until
 * setEmailId is called, and UserID has no accessor.
 */
package com.dorvotia.Model.AllReadiness;

public class AllReadiness {

    private String UserID, EmailId, Name, LastName, member_id;
    private String image;
    /**
     * A boxed Integer can be null, and unboxing a null getScore() result into an int throws
     * NullPointerException.
     */
    private Integer score;


    /**
     * The constructor takes last name before score and takes image before member id; passing
     * same-typed String arguments in a different order silently swaps the fields.
     */
    public AllReadiness(String name, String lastName,Integer score,String image,String memId) {
        Name = name;
        LastName = lastName;
        this.score=score;
        this.image=image;
        this.member_id=memId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
