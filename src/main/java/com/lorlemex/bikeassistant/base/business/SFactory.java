/*
 * Static factory that hands out the business service interfaces, each backed by its impl class
 * from the impl package. Every getter builds a new instance on each call and keeps no reference to
 * it, so callers share no state through this class. Callers depend only on the service interface
 * types, so swapping an implementation means changing just the matching getter here.
 */
package com.lorlemex.bikeassistant.base.business;

import com.lorlemex.bikeassistant.base.business.impl.AccountServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.AppServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.BlackListServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.CommentServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.ComplainServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.DeviceServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.InformationServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.MomentServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.MotionServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.PersonalServiceImpl;
import com.lorlemex.bikeassistant.base.business.impl.ThumbServiceImpl;
import com.lorlemex.bikeassistant.base.business.service.AccountService;
import com.lorlemex.bikeassistant.base.business.service.AppService;
import com.lorlemex.bikeassistant.base.business.service.BlackListService;
import com.lorlemex.bikeassistant.base.business.service.CommentService;
import com.lorlemex.bikeassistant.base.business.service.ComplainService;
import com.lorlemex.bikeassistant.base.business.service.DeviceService;
import com.lorlemex.bikeassistant.base.business.service.InformationService;
import com.lorlemex.bikeassistant.base.business.service.MomentService;
import com.lorlemex.bikeassistant.base.business.service.MotionService;
import com.lorlemex.bikeassistant.base.business.service.PersonalService;
import com.lorlemex.bikeassistant.base.business.service.ThumbService;

/**
 * Has only static members, and nothing here creates an instance of it.
 */
public class SFactory {
    /**
     * There is no caching: two calls return two distinct objects, so comparing results by identity
     * is never true.
     */
    public static AccountService getAccountService() {
        return new AccountServiceImpl();
    }

    public static PersonalService getPersonalService() {
        return new PersonalServiceImpl();
    }

    public static DeviceService getDeviceService() {
        return new DeviceServiceImpl();
    }

    public static AppService getAppService() {
        return new AppServiceImpl();
    }

    public static BlackListService getBlackListService() {
        return new BlackListServiceImpl();
    }

    public static CommentService getCommentService() {
        return new CommentServiceImpl();
    }

    public static ComplainService getComplainService() {
        return new ComplainServiceImpl();
    }

    public static InformationService getInformationService() {
        return new InformationServiceImpl();
    }

    public static MomentService getMomentService() {
        return new MomentServiceImpl();
    }

    public static ThumbService getThumbService() {
        return new ThumbServiceImpl();
    }

    public static MotionService getMotionService() {
        return new MotionServiceImpl();
    }
}
