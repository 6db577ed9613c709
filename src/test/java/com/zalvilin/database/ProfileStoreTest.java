package com.zalvilin.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalvilin.beans.AwardBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.QualificationBean;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's profile as the profile and enrolment screens store and read it: the default row with
 * its lists, a training's own row, and name and picture changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileStoreTest {

    private static final int USER = 7;

    private Context context;
    private AccessDatabaseTables tables;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.freshStore();
        tables = new AccessDatabaseTables();
    }

    /**
     * Only the id and names are set. Tests add to the award and qualification lists directly, so
     * those start non-null.
     */
    private static ProfileInformationBean profile(String firstName) {
        ProfileInformationBean bean = new ProfileInformationBean();
        bean.setUsmrefid(USER);
        bean.setFirstname(firstName);
        bean.setLastname("Rao");
        return bean;
    }

    @Test
    public void profileWithItsListsRoundTripsAndLosesADeletedAward() {
        ProfileInformationBean bean = profile("Asha");
        AwardBean award = new AwardBean();
        award.setAwardrefid(21);
        award.setAward("Best teacher");
        bean.getAwards().add(award);
        AwardBean other = new AwardBean();
        other.setAwardrefid(22);
        other.setAward("Science fair");
        bean.getAwards().add(other);
        QualificationBean qualification = new QualificationBean();
        qualification.setQualrefid(31);
        qualification.setDegree("B.Ed");
        qualification.setHighestQualification(true);
        bean.getQualificationBeans().add(qualification);
        tables.insertProfileInformation(context, bean);

        // The existence check returns a number: 1 for the stored user, 0 for user 8.
        assertEquals(1, tables.getProfileExist(context, USER));
        ProfileInformationBean stored = tables.getProfileInformation(context, USER);
        assertEquals("Asha", stored.getFirstname());
        assertEquals(2, stored.getAwards().size());
        assertEquals("B.Ed", stored.getQualificationBeans().get(0).getDegree());
        assertEquals(true, stored.getQualificationBeans().get(0).getHighestQualification());

        // Awards are deleted by award id alone, so award 22 stays.
        tables.deleteAwards(context, 21);
        stored = tables.getProfileInformation(context, USER);
        assertEquals(1, stored.getAwards().size());
        assertEquals("Science fair", stored.getAwards().get(0).getAward());
        assertEquals(0, tables.getProfileExist(context, 8));
    }

    @Test
    public void trainingRowFallsBackToTheDefaultRowUntilItIsStored() {
        tables.insertProfileInformation(context, profile("Asha"));
        // No row exists yet for training 301, so the enrolment read falls back to the default row.
        assertEquals("Asha", tables.getProfileInformationForEnrollment(context, USER, 301).getFirstname());

        ProfileInformationBean forTraining = profile("Asha");
        forTraining.setTrnrefid(301);
        forTraining.setCertname("A. Rao");
        tables.updateProfileInformationForEnroll(context, forTraining);
        assertEquals("A. Rao", tables.getProfileInformationForEnrollment(context, USER, 301).getCertname());
        // The training's certificate name stays on its own row. The default row keeps an empty
        // string, not null.
        assertEquals("", tables.getProfileInformation(context, USER).getCertname());

        // Name and picture changes reach every row of the user.
        tables.updateProfileNameInformation(context, profile("Asha Devi"));
        ProfileInformationBean picture = profile("Asha Devi");
        picture.setProfilepicture("http://127.0.0.1/p.png");
        tables.updateProfileImage(context, picture, "");
        // The training row was stored before the name and picture changes, yet it reflects both.
        ProfileInformationBean trainingRow = tables.getProfileInformationForEnrollment(context, USER, 301);
        assertEquals("Asha Devi", trainingRow.getFirstname());
        assertEquals("http://127.0.0.1/p.png", trainingRow.getProfilepicture());
    }
}
